package app.photo

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel

/**
 * Runs when the profile photo camera closes: the avatar and the add/delete button are rebuilt from
 * the photo just taken (or the user's current avatar).
 */
class ProfilePhotoCameraCallback(val fragmentModel: ExternalProfilePhotoFragmentModel) : OnDialogDismissListener {
    override fun onDismiss(data: Intent?) {
        fragmentModel.refreshAvatar(fragmentModel.avatarModel, fragmentModel.addDeleteProfilePhotoButtonModel)
    }
}
