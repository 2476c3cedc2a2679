/*
 * Handles a CommandError raised while fetching a referral link for a deep link. With caseId 0 it
 * logs a warning and calls signalError on the context with the error, and every other caseId
 * routes through ComposeDeepLinkUtil.signalDeepLinkError. If t is not a CommandError, the cast
 * throws.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import app.listeners.ComposeDeepLinkUtil
import java.io.Serializable
import timber.log.Timber

class DeepLinkReferralConsumer(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (this.caseId) {
            0 -> {
                val error = t as CommandError
                Timber.w("Could not fetch referral link: %s", error.message)
                target.signalError(error)
            }
            else -> {
                val error = t as CommandError
                ComposeDeepLinkUtil.signalDeepLinkError(target, "\$context", error, "it", error)
            }
        }
    }
}
