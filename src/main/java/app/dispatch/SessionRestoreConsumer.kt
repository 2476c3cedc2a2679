/*
 * Delivers the outcome of several requests to the wrapped callback, with the mode fixing the
 * expected result type. Mode 0 classifies a failed network fetch as an invalid-session or a
 * general-failure result. Mode 1 reduces tax data to its validity flag, and mode 2 passes an error
 * through ConsumerUtil.acceptChecked. Any other mode passes on a list of the received items.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.TaxData
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber
import java.io.Serializable
import java.net.HttpURLConnection

class SessionRestoreConsumer(
    val mode: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> run {
                val error = result as CommandError
                val status = error.status
                // 401, 403 and 498 mean the saved session is no longer valid
                if (status != HttpURLConnection.HTTP_UNAUTHORIZED && status != HttpURLConnection.HTTP_FORBIDDEN && status != 498) {
                    // For example, status 500 takes this branch and yields generalFailure, while
                    // 403 goes to the else branch and yields invalidSession.
                    Timber.w(MessageFormatter.concat("Failed to fetch the network for activation: ", error.message))
                    MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
                } else {
                    Timber.w("Saved user session could not be restored for activation HTTP " + error.status + ".")
                    MNCallback.safeInvoke(callback, AppSessionResult.invalidSession())
                }
            }
            1 -> run {
                val taxData = result as TaxData
                // The callback gets a Boolean, not the TaxData itself.
                callback.accept(taxData.isTaxIdValid)
            }
            2 -> run {
                val commandError = result as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onError", commandError, "it", commandError)
            }
            else -> run {
                val data = result as ListData<*>
                // toList copies the items, so the callback's list is separate from the ListData's
                // own collection.
                callback.accept(data.items.toList())
            }
        }
    }
}
