/*
 * Loads highlighted hashtags for one space page by page, moving forward only, into the inherited
 * items list. fetchNext first positions the injected paginator from the number of items already
 * loaded, then calls the use case with spaceId and that paginator. On success it appends the page
 * and reports its size. spaceId must be set first: while it is -1 or lower, the list is emptied
 * and paging stops without a request. Paging ends when a page comes back empty.
 */
package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.data.HighlightedHashtagData
import timber.log.Timber

class HighlightedHashtags(
    private val paginator: Paginator,
    private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
) : ListIndexablePageableModel<HighlightedHashtagData>() {

    override val loadStrategy = InfiniteLoadStrategy.FORWARD
    override var hasNext = true
    override val hasPrevious = false
    /**
     * -1 is the "no space selected" value that makes fetchNext return an empty result.
     */
    var spaceId: Long = -1L
    /**
     * Runs after each successful page, right after onSuccess has been called.
     */
    var onDataFetchedHandler: MNAction? = null

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // For example, with spaceId -1 the items are cleared, hasNext becomes false and onSuccess
        // receives 0, with no use case call.
        if (spaceId <= -1L) {
            items.clear()
            hasNext = false

            onSuccess.accept(0)
            return
        }

        // The paginator is moved before the request, so the use case receives a paginator already
        // pointing at the page to load. Any other paginator type is only logged and passed on
        // unchanged.
        when (paginator) {
            is PositionPaginator -> {
                // A position paginator is given the index of the last loaded item, or -1 when
                // nothing is loaded.
                val lastId = if(count != 0) items.lastIndex.toLong() else -1L
                paginator.next(lastId)
            }
            is PagePaginator -> {
                // An empty list resets a page paginator, so a fresh or cleared list starts from
                // its first page.
                if(count == 0) {
                    paginator.reset()
                }
                paginator.next()
            }
            else -> Timber.w("Unsupported Paginator: ${paginator.javaClass.name}")
        }

        when (val result = getHighlightedHashtagsUseCase(spaceId, paginator)) {
            is SimpleResult.Success -> {
                items.addAll(result.data)

                // Only an empty page ends paging, so a full final page is followed by one more
                // request that returns nothing.
                hasNext = result.data.isNotEmpty()

                onSuccess.accept(result.data.size)
                onDataFetchedHandler?.run()
            }
            is SimpleResult.Failure -> {
                Timber.d("Failed to query for highlighted hashtags: ${result.error.message}")
                // A failure leaves items and hasNext unchanged.
                onError.acceptThrows(result.error)
            }
        }
    }

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")
    }
}
