/*
 * Logs a failed fetch and passes the error to the deep link context's signalError. Kind 0 logs the
 * notification-members message, and every other kind logs the space message. Both branches expect
 * a CommandError argument.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Logs a fetch error and signals it to the deep link [context]; [kind] selects the log message.
 */
class DeepLinkErrorConsumer(
    @JvmField val context: DeepLinkContext,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the argument is not a CommandError.
                val err = t as CommandError
                Timber.e("Could not fetch notification members: %s", err.message)
                context.signalError(err)
            }
            else -> {
                val err = t as CommandError
                Timber.e("Failed to fetch the space: %s", err.message)
                context.signalError(err)
            }
        }
    }
}
