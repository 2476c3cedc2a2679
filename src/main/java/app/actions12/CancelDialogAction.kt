/*
 * Runs one of several fixed UI reactions, chosen by an integer kind: opening the current user's
 * profile, showing a subscription toast and going back, closing a full-screen dialog, or opening
 * notification settings.
 */
package app.actions12

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

class CancelDialogAction(
    val kind: Int
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // Kind 3 and unknown kinds do nothing
        when (kind) {
            // Each branch calls a static entry point, so the action keeps no state beyond its kind
            // and serializes as that one integer.
            0 -> ProfileFragment.createForCurrentUser().show()
            1 ->
            {
                ToastUtil.showDefault(R.string.subscription_toggled)
                FragmentNavigator.handleBackPressed()
            }
            2 -> FullScreenContainerDialog.dismissIfShowing()
            4 -> SettingsNotificationsFragment.create().show()
        }
    }
}
