/*
 * Routes a network-creation or space result to the wrapped callback, with the mode deciding both
 * the expected result type and how it is passed on. Mode 1 forwards an OwnableSpace unchanged.
 * Every other mode casts to CommandError and then wraps it, shows it, or hands it to
 * ConsumerUtil.acceptChecked.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber
import java.io.Serializable

class NetworkCreateConsumer(
    val mode: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> run {
                val error = result as CommandError
                Timber.w(MessageFormatter.concat("Failed to create new network: ", error.message))
                // Mode 0 wraps the error in a general-failure AppSessionResult, so the callback
                // receives a session result rather than the raw error.
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
            }
            1 -> run {
                val space = result as OwnableSpace
                callback.accept(space)
            }
            2 -> run {
                val commandError = result as CommandError
                // Modes 2, 4 and the fallback differ only in the string labels given to
                // ConsumerUtil.acceptChecked; the same error object fills both value slots.
                ConsumerUtil.acceptChecked(callback, "\$onError", commandError, "error", commandError)
            }
            3 -> run {
                val error = result as CommandError
                // The dialog is shown before the callback runs, and unlike mode 0 the raw
                // CommandError is passed on.
                DialogUtil.showError(error)
                callback.accept(error)
            }
            4 -> run {
                val commandError = result as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onError", commandError, "it", commandError)
            }
            else -> run {
                val error = result as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onFailure", error, "error", error)
            }
        }
    }
}
