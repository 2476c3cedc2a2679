/*
 * Receives a DeepLinkResult and closes the loading dialog before anything else. It then logs
 * success, or logs the original error and shows an error dialog only when showErrors is true.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import timber.log.Timber

class DeepLinkResultConsumer(@JvmField val showErrors: Boolean) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        val result = it as DeepLinkResult
        LoadingDialog.close()
        if (result.isSuccess()) {
            Timber.d("Deep Link executed successfully.")
        } else {
            Timber.e("Deep Link failed: %s", result.originalError.message)
            // Failures are logged whatever this flag is set to.
            if (showErrors) {
                DialogHelper.showErrorDialog(result.originalError)
            }
        }
    }
}
