package app.callbacks9

import androidx.paging.ActiveFlowTracker
import androidx.paging.CachedPageEventFlow
import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope

/**
 * Shares the page events of [parent] through one cached flow and reports that flow to
 * [flowTracker].
 */
class CachedPagingHolder<T : Any>(
    val scope: CoroutineScope,
    val parent: PagingData<T>,
    val flowTracker: ActiveFlowTracker?,
) {
    /**
     * The tracker hears about the flow once, at construction; with a null tracker the flow is
     * still created in scope.
     */
    val cachedEventFlow: CachedPageEventFlow<T> =
        CachedPageEventFlow(
            src = parent.flow,
            scope = scope
        ).also { flowTracker?.onNewCachedEventFlow(it) }
}
