/*
 * Routes a delivered value by the selector fixed at construction. Selectors 0 and 2 only run the
 * callback, while 1 and every other value treat the value as a CommandError and show it in an
 * error dialog.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class BundleLoadConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> {
                // Each cast throws ClassCastException if the caller pairs this selector with a
                // value of another type.
                throwable as CommandError
                callback.run()
                DialogUtil.showError(throwable)
            }
            selector == 2 -> {
                throwable as ButtonModel
                callback.run()
            }
            else -> {
                // Unlike selector 1, this branch logs first, shows the dialog before the callback,
                // and calls the callback through MNCallback.safeInvoke.
                throwable as CommandError
                Timber.d("Could not load bundle: %s", throwable.message)
                DialogUtil.showError(throwable)
                MNCallback.safeInvoke(callback)
            }
        }
    }

}
