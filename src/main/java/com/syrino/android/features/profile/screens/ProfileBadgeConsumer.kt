/*
 * Serializable consumer whose constructor integer picks the callback it stands for: 0 opens the
 * profile of the user whose id is the badge's tag, and 1 opens the camera for an existing user.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import java.io.Serializable

class ProfileBadgeConsumer constructor(
    private val arity: Int
) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any) {
        // The variant picks which captured callback this consumer stands for
        when (arity) {
            0 -> {
                ProfileFragment.createForUser(
                    (obj as BadgeModel).tag as Long
                ).show()
            }
            1 -> {
                // A false value does nothing; for true, the camera opens with isBecomingMember
                // false.
                if (obj as Boolean) {
                    val isBecomingMember = false
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(isBecomingMember))
                }
            }
            else -> {
                obj as AvatarGutterModel
            }
        }
    }
}
