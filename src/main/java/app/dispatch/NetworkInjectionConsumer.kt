/*
 * Adapts one callback result to a downstream consumer, with the branch fixed by kind at
 * construction. Success branches hand config data to AppConfig, cache a live space before
 * forwarding it, or forward a list or button component unchanged. Error branches log the error and
 * wrap it, pass it through ConsumerUtil.acceptChecked, or close the loading dialog and report
 * false.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Forwards a config, network, space or button result to an MNConsumer; [kind] selects which handling applies.
 */
class NetworkInjectionConsumer(
    @JvmField val kind: Int,
    @JvmField val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> AppConfig.handleFetchSuccess(consumer, (value as AppConfigData))
            1 -> {
                val error = value as CommandError
                Timber.d("Failed to fetch the target network for injection: ${error.message}")
                MNCallback.safeInvoke(consumer, AppSessionResult.muatFailure(error))
            }
            2 -> {
                val space = value as LiveSpace
                // Caching happens before forwarding, so it is done even if the consumer then
                // throws.
                Spaces.cache(space)
                consumer.accept(space)
            }
            3 -> consumer.accept(value as ListData<*>)
            4 -> {
                val error = value as CommandError
                ConsumerUtil.acceptChecked(consumer, "\$onError", error, "error", error)
            }
            5 -> consumer.accept(value as LegacyButtonComponent)
            else -> {
                // Any kind from 6 up lands here; a value that is not a CommandError throws before
                // the dialog closes.
                value as CommandError
                LoadingDialog.close()
                consumer.accept(false)
            }
        }
    }
}
