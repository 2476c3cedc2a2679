/*
 * Handles failure of the deferred deep link endpoint. It logs the error, sets DeepLinkManager to
 * state 1 and closes the loading dialog. It then either shows an error dialog, giving it a
 * FragmentActionRunnable kind 0 that carries onResult and the error, or sends an endpointError
 * result straight to onResult through safeInvoke.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import timber.log.Timber

// Handles a failed deferred deep link request, either with an error dialog or by reporting straight to onResult.
public class DeferredLinkConsumer(
    val onResult: MNConsumer<DeepLinkResult>,
    val showDialog: Boolean
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val error = (value as CommandError)
        Timber.e("Deep Link (Deferred) Endpoint Failed: ${error.message}")
        // The state change and dialog close happen before either reporting path, whatever the
        // value of showDialog.
        DeepLinkManager.transitionState(1)
        LoadingDialog.close()
        if (showDialog) {
            DialogHelper.showErrorDialog(error.message, FragmentActionRunnable(0, onResult, error))
        } else {
            MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(error))
        }
    }
}
