/*
 * Serves as a two-argument click callback whose kind chooses between opening the profile of a
 * tapped avatar and opening a link in the browser. Only the second argument is read.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.profile.screens.ProfileFragment

import java.io.Serializable

class AvatarOrLinkClickConsumer(
    @JvmField val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(
        first: Any?,
        second: Any?
    )
    {
        // Kind 0 does nothing when the avatar or its person is null. Every other kind takes the
        // browser branch and passes on a string that may be null.
        when (kind)
        {
            0 ->
            {
                // Avatar tapped in the avatar bar: open the member's profile
                (second as Avatar?)?.person?.let { person ->
                    ProfileFragment.createForUser(person.id).show()
                }
            }
            else ->
            {
                // Link tapped in a toast
                AppUtil.launchBrowser(second as String?)
            }
        }
    }

}
