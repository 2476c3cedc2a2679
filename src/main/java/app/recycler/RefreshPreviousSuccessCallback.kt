package app.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult

import java.io.Serializable

/**
 * [MNConsumer] that receives the number of items fetched when refreshing backwards.
 *
 * It clears the [model], invokes the [onComplete] action, signals that the refresh completed, and
 * notifies the [adapter] of the changed data unless its post-fetch success handler reports that it
 * handled the result.
 */
class RefreshPreviousSuccessCallback(
    val model: IndexablePageableModel<*>,
    val onComplete: MNAction,
    val adapter: ComponentAdapter<*>
) : MNConsumer<Int>, Serializable
{
    // Runs when a backwards refresh succeeds, after the model has been cleared and the completion
    // action and refresh-complete signal have run.
    override fun acceptThrows(numberFetched: Int) {
        model.clear()
        MNCallback.safeInvoke(onComplete)
        model.onRefreshComplete()

        val result = PaginationResult(true, ComponentAdapter.PaginationDirection.BACKWARDS, numberFetched)
        val responder = adapter.postFetchSuccessHandler
        // The handler suppresses the default notify only by returning exactly true; a null
        // handler, false or null all still call notifyDataSetChanged.
        if (responder == null || responder.accept(result) != true)
        {
            adapter.notifyDataSetChanged()
        }

        // These flags are reset on every path, including when the handler consumed the result.
        adapter.fetchingPrevious = false
        adapter.forceRefreshing = false
    }
}
