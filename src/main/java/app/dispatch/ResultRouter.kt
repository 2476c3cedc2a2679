/*
 * Adapts one callback result to a downstream consumer by kind. A failed user fetch becomes an
 * invalid-session result, and an avatar upload error is logged and forwarded. Another error goes
 * through ConsumerUtil.acceptChecked, and any kind from 3 up treats the value as a search result
 * list for SearchResults.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.search.SearchResults
import java.io.Serializable
import timber.log.Timber

/**
 * Forwards a network result to an MNConsumer; [kind] selects which handling applies.
 */
class ResultRouter(
    @JvmField val kind: Int,
    @JvmField val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as CommandError
                Timber.w("Failed to fetch the user for activation: ${error.message}")
                // The error itself is dropped here; the consumer only learns that the session is
                // invalid.
                MNCallback.safeInvoke(consumer, AppSessionResult.invalidSession())
            }
            1 -> {
                val error = value as CommandError
                Timber.w("Failed to upload avatar image: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            2 -> {
                val error = value as CommandError
                ConsumerUtil.acceptChecked(consumer, "\$onError", error, "error", error)
            }
            else -> SearchResults.handleSearchSuccess(consumer, (value as ListData<com.syrino.android.data.json.SearchResultData>))
        }
    }
}
