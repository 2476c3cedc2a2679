/*
 * Forwards one result to the wrapped callback according to mode. Mode 0 turns a registration
 * CommandError into a sign-up failure result, and modes 1 and 2 pass a CommandError through
 * ConsumerUtil.acceptChecked with different labels. Any other mode passes an IconGutterModel on
 * unchanged.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import timber.log.Timber
import java.io.Serializable

class ResultConsumer(
    val mode: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> run {
                val error = result as CommandError
                // Only a fixed warning is logged; the error itself reaches the callback only
                // inside the sign-up failure result.
                Timber.w("Failed to register new user account!")
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, false))
            }
            1 -> run {
                val commandError = result as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onError", commandError, "it", commandError)
            }
            2 -> run {
                val commandError = result as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onFailure", commandError, "error", commandError)
            }
            else -> run {
                // Any mode other than 0, 1 and 2 expects an IconGutterModel, so a CommandError
                // arriving here throws ClassCastException.
                val model = result as IconGutterModel
                MNCallback.safeInvoke(callback, model)
            }
        }
    }
}
