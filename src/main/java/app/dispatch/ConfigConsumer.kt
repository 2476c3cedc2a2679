/*
 * Adapts a one-argument result to the wrapped `callback`, choosing among six bodies by
 * `caseIndex`. Each body casts the incoming value to the type its branch expects, so a value of
 * another type throws ClassCastException. Some branches deliver through `MNCallback.safeInvoke`
 * and others call `callback.accept` directly. Any index above 4 uses the default error branch.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.ui.components.ProgressButtonComponent
import timber.log.Timber

/**
 * Serializable consumer; [caseIndex] selects which callback body forwards to [callback].
 */
class ConfigConsumer(
    val caseIndex: Int,
    val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            // --- #0: AppConfig ---
            0 -> {
                val data = t as AppConfigData
                // All handling of a fetched config is left to `AppConfig.handleFetchSuccess`,
                // which is given the callback.
                AppConfig.handleFetchSuccess(callback, data)
            }
            // --- #1: AppSession ---
            1 -> {
                val error = t as CommandError
                // The error is logged before it is passed on, unchanged, to the callback.
                Timber.e("Failed to refresh user after membership restore: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
            // --- #2: DeepLinkRouter ---
            2 -> {
                val response = t as OwnableSpace
                callback.accept(response)
            }
            // --- #3: NetworkPresenter ---
            3 -> {
                val response = t as ListData<*>
                // Each list item is cast to `SearchResultData`, and its user is wrapped in a
                // `MemberMention`. The callback gets a new list in the same order: an empty list
                // gives an empty list, and an item of any other type throws.
                callback.accept(response.items.map { MemberMention((it as SearchResultData).user) })
            }
            // --- #4: TableOfContentsComposite ---
            4 -> {
                val button = t as ProgressButtonComponent
                // The button is forwarded as received, with no change.
                callback.accept(button)
            }
            // --- default ---
            else -> {
                val error = t as CommandError
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
