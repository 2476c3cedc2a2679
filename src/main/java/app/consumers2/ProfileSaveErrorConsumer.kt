/*
 * Handles a failed save of user changes. It logs the error message, then closes the loading dialog
 * and shows an error dialog, each only when its own flag is set.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.compose.MiscUtils as MessageFormatter
import java.io.Serializable
import timber.log.Timber

class ProfileSaveErrorConsumer(@JvmField val showLoading: Boolean, @JvmField val showError: Boolean) : MNConsumer<CommandError>, Serializable {
  override fun acceptThrows(error : CommandError) {
    Timber.d(MessageFormatter.concat("Failed to commit user changed to the server: ", error.message))
    // The two flags are independent. With both false, the error is only logged.
    if (showLoading) {
      LoadingDialog.close()
    }

    if (showError) {
      DialogUtil.showError(error)
    }
  }
}
