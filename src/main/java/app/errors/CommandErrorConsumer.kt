/*
 * Handles an error or a tap according to flag_. Some flags close the loading dialog and show an
 * error dialog, flag 6 logs and opens the chat settings screen, and several do nothing. Branches
 * that show a CommandError cast arg0, so for those flags arg0 must be a CommandError; the branches
 * that do nothing accept any value, including null.
 */
package app.errors

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import app.analytics2.NavigationAction
import app.consumers2.ErrorDialogAction
import timber.log.Timber
import java.io.Serializable

class CommandErrorConsumer(
    val flag_: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg0: Any?)
    {
        when (flag_)
        {
            0 -> {
                // The loading dialog is closed before the error dialog is shown, the same order
                // used by flag 10 and the default branch.
                LoadingDialog.close()
                DialogUtil.showError(arg0 as CommandError, ErrorDialogAction(2))
            }
            1 -> {
                // Error is ignored
            }
            2 -> {
                // Error is ignored
            }
            3 -> DialogUtil.showError(arg0 as CommandError)
            4 -> {
                val error = arg0 as CommandError
                Timber.e("Failed to fetch supplemental user data: ${error.message}")
                DialogUtil.showError(error, NavigationAction(5))
            }
            5 -> {
                // No action for this button
            }
            6 -> {
                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }
            7 -> DialogUtil.showError(arg0 as CommandError)
            8 -> {
                // No action for this button
            }
            9 -> {
                // No action for this badge
            }
            10 -> {
                LoadingDialog.close()
                // Shows a fixed string resource and never reads arg0, so flag 10 accepts any
                // value, even null.
                DialogHelper.showErrorDialog(R.string.error_notifications_update_failure)
            }
            else -> {
                LoadingDialog.close()
                DialogUtil.showError(arg0 as CommandError)
            }
        }
        return
    }
}
