/*
 * Serializable consumer that receives the CommandError from a failed deep link fetch, logs it, and
 * passes it on to the DeepLinkContext through signalError. The caseIndex chosen at construction
 * only picks the log text: 0 names a member fetch and any other value names an announcement fetch.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

// Logs a failed deep link fetch and reports the error to the context.
class DeepLinkErrorConsumer4(
    val context: DeepLinkContext,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            // Both branches cast t to CommandError, so a value of any other type throws
            // ClassCastException here before signalError is reached.
            0 ->
                (t as CommandError).let { commandError ->
                    Timber.e("Could not fetch member: %s", commandError.message)
                    context.signalError(commandError)
                }
            else ->
                (t as CommandError).let { commandError ->
                    Timber.e("Could not fetch announcement: %s", commandError.message)
                    context.signalError(commandError)
                }
        }
    }
}
