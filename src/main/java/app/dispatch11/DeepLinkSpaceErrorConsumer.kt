/*
 * Reports a failed space fetch for a deep link, with the caseId mapping reversed from
 * DeepLinkReferralConsumer: caseId 0 goes through ComposeDeepLinkUtil.signalDeepLinkError, and
 * every other caseId logs the error and calls signalError on the context. In both branches t must
 * be a CommandError.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import app.listeners.ComposeDeepLinkUtil
import java.io.Serializable
import timber.log.Timber

class DeepLinkSpaceErrorConsumer(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (this.caseId) {
            0 -> {
                val error = t as CommandError
                ComposeDeepLinkUtil.signalDeepLinkError(target, "\$context", error, "it", error)
            }
            else -> {
                val error = t as CommandError
                Timber.e("Failed to fetch the space: %s", error.message)
                target.signalError(error)
            }
        }
    }
}
