/*
 * Runs the stored action when a result arrives; the kind chooses whether it first logs a failure
 * or closes the loading dialog.
 */
package app.network.consumers

import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several result handlers around [callback], picked by [kind].
 */
class NetworkResultConsumer2(val kind: Int, val callback: MNAction) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                callback.run()
            }
            1 -> {
                callback.run()
            }
            2 -> {
                // Kind 2 expects a CommandError; any other data throws ClassCastException before
                // the warning or the callback.
                val error = data as CommandError
                Timber.w(MessageFormatter.concat("Cheer Failed: ", error.message))
                MNCallback.safeInvoke(callback)
            }
            else -> {
                // Every kind other than 0 to 2 closes the loading dialog before the callback runs.
                LoadingDialog.close()
                MNCallback.safeInvoke(callback)
            }
        }
    }
}
