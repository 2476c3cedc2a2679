/*
 * Reports a deep-link outcome to its DeepLinkContext when run. actionType 0 signals success. Any
 * other value logs a web UI launch failure and calls signalError with no argument.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import java.io.Serializable
import timber.log.Timber

class DeepLinkSignalAction(
    val deepLinkContext: DeepLinkContext,
    val actionType: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (actionType) {
            0 -> {
                DeepLinkRouter.run { deepLinkContext.signalSuccess() }
            }
            else -> {
                DeepLinkRouter.run {
                    Timber.e("Web UI Launch Failure!")
                    deepLinkContext.signalError()
                }
            }
        }
    }
}
