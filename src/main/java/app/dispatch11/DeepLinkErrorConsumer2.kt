/*
 * Handles a CommandError for a deep link. With caseId 0 it logs the error and fails the
 * DeepLinkContext directly, while every other caseId hands the context and error to
 * ComposeDeepLinkUtil.signalDeepLinkError. In both branches t must be a CommandError or the cast
 * throws.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import app.listeners.ComposeDeepLinkUtil
import java.io.Serializable
import timber.log.Timber

class DeepLinkErrorConsumer2(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (this.caseId) {
            0 -> {
                val error = t as CommandError
                Timber.e("Could not launch Plan About: %s", error.message)
                target.signalError(error)
            }
            else -> {
                val error = t as CommandError
                ComposeDeepLinkUtil.signalDeepLinkError(target, "\$context", error, "error", error)
            }
        }
    }
}
