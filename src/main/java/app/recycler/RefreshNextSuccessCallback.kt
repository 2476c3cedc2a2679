package app.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult

import java.io.Serializable

/**
 * [MNConsumer] that receives the number of items fetched when refreshing forwards.
 *
 * It clears the [model], invokes the [onComplete] action, and notifies the [adapter] of the changed
 * data unless its post-fetch success handler reports that it handled the result.
 */
class RefreshNextSuccessCallback(
    val model: IndexablePageableModel<*>,
    val onComplete: MNAction,
    val adapter: ComponentAdapter<*>
) : MNConsumer<Int>, Serializable
{
    // Same as the backwards refresh, but it does not call onRefreshComplete on the model.
    override fun acceptThrows(numberFetched: Int) {
        model.clear()
        MNCallback.safeInvoke(onComplete)

        val result = PaginationResult(true, ComponentAdapter.PaginationDirection.FORWARD, numberFetched)
        val responder = adapter.postFetchSuccessHandler
        // The default notify is skipped only when the handler returns true. If there is no
        // handler, or it returns false or null, the adapter is notified.
        if (responder == null || responder.accept(result) != true)
        {
            adapter.notifyDataSetChanged()
        }

        // Both flags are cleared whether or not the handler handled the result.
        adapter.fetchingNext = false
        adapter.forceRefreshing = false
    }
}
