/*
 * Adapts one callback result to a downstream consumer by kind. A completed refresh reports false,
 * and a token error becomes a failure session result. A list result is unwrapped to its items, a
 * user-data refresh error reports false, and any kind from 4 up forwards a badge model.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable
import timber.log.Timber

/**
 * Forwards a session, list or badge result to an MNConsumer; [kind] selects which handling applies.
 */
class SessionRefreshConsumer(
    @JvmField val kind: Int,
    @JvmField val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val result = value as AppSessionResult
                Timber.d("Session Refresh Complete. Ready to Finish Boot...")
                // The session result is only cast, so a value of the wrong type throws, and the
                // consumer gets false, not the result.
                consumer.accept(false)
            }
            1 -> {
                val error = value as CommandError
                Timber.d("Failed to resolve user token from MUAT: ${error.message} (HTTP ${error.status})")
                MNCallback.safeInvoke(consumer, AppSessionResult.muatFailure(error))
            }
            2 -> {
                val data = value as ListData<*>
                // Only the items list is passed on, not the ListData wrapper.
                consumer.accept(data.items)
            }
            3 -> {
                val error = value as CommandError
                Timber.e("Could not refresh user data: %s", error.message)
                // Kinds 0 and 3 both end in false, so the value alone does not tell a finished
                // refresh from a failed one.
                MNCallback.safeInvoke(consumer, false)
            }
            else -> {
                val model = value as BadgeModel
                MNCallback.safeInvoke(consumer, model)
            }
        }
    }
}
