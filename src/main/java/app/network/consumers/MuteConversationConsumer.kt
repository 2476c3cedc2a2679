/*
 * Runs the callback directly for selectors 0 and 1 without reading the value. Any other selector
 * requires a CommandError, logs its message as a Timber warning, and then invokes the callback
 * through MNCallback.safeInvoke.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

class MuteConversationConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> callback.run()
            else -> {
                // The error is only logged. No dialog is shown on this path.
                throwable as CommandError
                Timber.w("Failed to mute conversation: ${throwable.message}")
                MNCallback.safeInvoke(callback)
            }
        }
    }

}
