/*
 * Receives a CommandError for a deep link. With caseId 0, a failure to mark the context's
 * notification as read is only logged as a warning and the context is not signalled, so the link
 * flow is not stopped. Any other caseId reports the error through
 * ComposeDeepLinkUtil.signalDeepLinkError.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import app.listeners.ComposeDeepLinkUtil
import java.io.Serializable
import timber.log.Timber

class DeepLinkMarkReadConsumer(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (this.caseId) {
            0 -> {
                val error: Throwable = t as CommandError
                Timber.w(
                    "Failed to mark notification %s as read: %s",
                    target.notificationIdParam, error.message,
                )
            }
            else -> {
                val error = t as CommandError
                ComposeDeepLinkUtil.signalDeepLinkError(target, "\$context", error, "error", error)
            }
        }
    }
}
