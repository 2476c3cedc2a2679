/*
 * Handles a failed command by casting the input to CommandError and running one of five bodies
 * chosen by kind. Input of any other type throws ClassCastException. Each body first does its side
 * effect: logging, a deep-link state change, an error dialog or none. It then passes the error, or
 * a result built from it, to the wrapped consumer, so the consumer runs after that work is done.
 */
package app.actions

import app.dispatch.ConsumerUtil
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.compose.MiscUtils as MessageFormatter

/**
 * Consumer that handles a [CommandError] with one of several bodies, chosen by [kind],
 * and reports it to [consumer].
 */
class ErrorHandlerConsumer(
    val kind: Int,
    val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> {
                val error = input as CommandError
                Timber.w("Failed to refresh the network data: %s", error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            1 -> {
                val error = input as CommandError
                Timber.e(MessageFormatter.concat("Deep Link Endpoint Failed: ", error.message))
                // Kind 1 moves DeepLinkManager to state 1 before the consumer is told. It wraps
                // the error in DeepLinkResult.endpointError instead of passing it on as it is.
                DeepLinkManager.transitionState(1)
                MNCallback.safeInvoke(consumer, DeepLinkResult.endpointError(error))
            }
            2 -> {
                val err = input as CommandError
                Timber.e(MessageFormatter.concat("Children comments fetch failure: ", err.message))
                MNCallback.safeInvoke(consumer, err)
            }
            3 -> {
                val error = input as CommandError
                DialogUtil.showError(error)
                // Unlike kinds 0 to 2, kind 3 calls accept directly instead of going through
                // MNCallback.safeInvoke.
                consumer.accept(error)
            }
            else -> {
                val error = input as CommandError
                ConsumerUtil.acceptChecked(consumer, "\$onFailure", error, "error", error)
            }
        }
    }
}
