/*
 * Takes a loaded image as a bitmap, sets it as the edit fragment's background, re-renders the
 * captured user, and then runs the follow-up action.
 */
package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class BackgroundImageConsumer(
    private val fragment: ProfileEditFragment,
    private val user: User,
    private val action: MNAction?
) : MNConsumer<Any>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any) {
        fragment.apply {
            setBackgroundImage(obj as Bitmap)
            renderUser(user)
            // The action is nullable but forced here, so a null action throws only after the image
            // and user are applied.
            action!!.run()
        }
    }
}
