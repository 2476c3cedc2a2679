/*
 * Runs a no-argument step of a deep link flow on a DeepLinkContext. caseId 0 only logs that the
 * notification was marked read, 1 signals success, and any other value logs a launch failure and
 * signals an error.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable
import timber.log.Timber

class DeepLinkNotificationAction(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (this.caseId) {
            0 -> Timber.d("Notification %s got marked as read", target.notificationIdParam)
            1 -> target.signalSuccess()
            else -> {
                Timber.e("Web UI Launch Failure!")
                target.signalError()
            }
        }
    }
}
