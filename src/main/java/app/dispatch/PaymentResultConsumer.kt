/*
 * Adapts one callback result to a downstream consumer by kind. A config fetch failure goes to
 * AppConfig and a tax data error is forwarded as is. A failed bundle list is replaced by an empty
 * list, a list result passes through, and a string result becomes a Boolean.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

/**
 * Forwards a config, list, payment or script result to an MNConsumer; [kind] selects which handling applies.
 */
class PaymentResultConsumer(
    @JvmField val kind: Int,
    @JvmField val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as CommandError
                AppConfig.handleFetchFailure(consumer, error)
            }
            1 -> consumer.accept(value as ListData<*>)
            2 -> {
                val error = value as CommandError
                Timber.d("Could not fetch tax data: %s", error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            3 -> {
                val error = value as CommandError
                Timber.w("Could not obtain bundle list: ${error.message}")
                consumer.accept(ArrayList<Any>())
            }
            else -> {
                val raw = value as String
                // toBoolean gives true only for "true" ignoring case, so "yes" or "1" give false.
                MNCallback.safeInvoke(consumer, raw.toBoolean())
            }
        }
    }
}
