/*
 * Maps each selector to a fixed reaction. Selector 0 runs the callback. Selector 1 logs a
 * CommandError as a warning and then runs it. Selector 2 invokes the callback, logs at debug level
 * and shows the error dialog. Any other selector only checks for a ToastModel before invoking the
 * callback.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ReadConversationConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> {
                throwable as CommandError
                Timber.w("Failed to mark conversation as read: ${throwable.message}")
                callback.run()
            }
            selector == 2 -> {
                throwable as CommandError
                // The callback is invoked before the debug log and the dialog, so its work starts
                // before the error is shown.
                MNCallback.safeInvoke(callback)
                Timber.d("Could not cancel subscription: %s", throwable.message)
                DialogUtil.showError(throwable)
            }
            else -> {
                throwable as ToastModel
                MNCallback.safeInvoke(callback)
            }
        }
    }

}
