/*
 * Routes a failed command's CommandError back into a DeepLinkContext, with kind choosing how: 0
 * passes it to ComposeDeepLinkUtil.signalDeepLinkError, and any other value logs the message and
 * calls signalError directly. The argument must be a CommandError, or the cast throws.
 */
package app.dispatch11

import app.listeners.ComposeDeepLinkUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

// Deep link error callbacks that report the failure to the deep link context.
class DeepLinkErrorConsumer3(val context: DeepLinkContext, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                val e = arg as CommandError
                ComposeDeepLinkUtil.signalDeepLinkError(context, "\$context", e, "error", e)
            }
            else -> {
                val e = arg as CommandError
                Timber.e("Could not launch invite: %s", e.message)
                context.signalError(e)
            }
        }
    }
}
