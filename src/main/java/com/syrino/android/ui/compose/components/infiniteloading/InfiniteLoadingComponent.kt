/*
 * Shows a paged data stream as a lazy list, vertically or horizontally. Each end gets either a
 * spinner or a header/footer, depending on whether paging has ended in that direction. Both
 * composables turn the model's flow into LazyPagingItems and then emit three things in order: the
 * leading slot, the caller's body, and the trailing slot. The two versions differ only in using
 * LazyColumn versus LazyRow.
 */
package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import app.loading.InfiniteLoadingSpinnerItem

/**
 * Fixed keys for the default spinner items. Keys in one lazy list must be unique, so body items
 * must not reuse these.
 */
const val DEFAULT_PREVIOUS_LOADING_KEY = "loading_previous"
const val DEFAULT_NEXT_LOADING_KEY = "loading_next"

@Composable
fun <Key : Any, Value : Any> VerticalInfiniteLoadingComponent(
    model: InfiniteLoadingModel<Key, Value>,
    body: LazyListScope.(LazyPagingItems<Value>) -> Unit,
    modifier: Modifier = Modifier,
    header: (LazyListScope.() -> Unit)? = null,
    prependSpinner: (LazyListScope.(LoadState) -> Unit)? = {
        item(key = DEFAULT_PREVIOUS_LOADING_KEY) { InfiniteLoadingSpinnerItem(loadState = it) }
    },
    appendSpinner: (LazyListScope.(LoadState) -> Unit)? = {
        item(key = DEFAULT_NEXT_LOADING_KEY) { InfiniteLoadingSpinnerItem(loadState = it) }
    },
    footer: (LazyListScope.() -> Unit)? = null,
) {
    // Collected while in composition, so any change in load state recomposes the list and swaps
    // spinners for header or footer.
    val items = model.flow.collectAsLazyPagingItems()

    LazyColumn(modifier = modifier, reverseLayout = model.reverseLayout) {
        // The header only appears once nothing earlier can load. Until then the spinner gets the
        // live prepend state, which may be loading, idle or error. A null lambda leaves that end
        // empty.
        if (items.loadState.prepend.endOfPaginationReached) {
            header?.invoke(this)
        } else {
            prependSpinner?.invoke(this, items.loadState.prepend)
        }

        // Reading items by index inside the body is what lets Paging know when to fetch
        // neighbouring pages.
        body(items)

        // The same choice as at the leading end, driven by the append state.
        if (items.loadState.append.endOfPaginationReached) {
            footer?.invoke(this)
        } else {
            appendSpinner?.invoke(this, items.loadState.append)
        }
    }
}

@Composable
fun <Key : Any, Value : Any> HorizontalInfiniteLoadingComponent(
    model: InfiniteLoadingModel<Key, Value>,
    body: LazyListScope.(LazyPagingItems<Value>) -> Unit,
    modifier: Modifier = Modifier,
    header: (LazyListScope.() -> Unit)? = null,
    prependSpinner: (LazyListScope.(LoadState) -> Unit)? = {
        item(key = DEFAULT_PREVIOUS_LOADING_KEY) { InfiniteLoadingSpinnerItem(loadState = it) }
    },
    appendSpinner: (LazyListScope.(LoadState) -> Unit)? = {
        item(key = DEFAULT_NEXT_LOADING_KEY) { InfiniteLoadingSpinnerItem(loadState = it) }
    },
    footer: (LazyListScope.() -> Unit)? = null,
) {
    val items = model.flow.collectAsLazyPagingItems()

    // Same layout logic as the vertical version, laid out in a row.
    LazyRow(modifier = modifier, reverseLayout = model.reverseLayout) {
        if (items.loadState.prepend.endOfPaginationReached) {
            header?.invoke(this)
        } else {
            prependSpinner?.invoke(this, items.loadState.prepend)
        }

        body(items)

        if (items.loadState.append.endOfPaginationReached) {
            footer?.invoke(this)
        } else {
            appendSpinner?.invoke(this, items.loadState.append)
        }
    }
}

@Preview
@Composable
fun VerticalInfinitePreview() {
    // The source returns one page with no previous or next key, so once loaded both ends report
    // end of pagination and the header and footer show.
    VerticalInfiniteLoadingComponent(model = InfiniteLoadingModel(pager = Pager(
        config = PagingConfig(
            pageSize = 20, enablePlaceholders = false, prefetchDistance = 1, initialLoadSize = 20
        ), pagingSourceFactory = {
            object : PagingSource<Long, Any>() {
                /**
                 * A null refresh key makes a refresh start again from the initial key.
                 */
                override fun getRefreshKey(state: PagingState<Long, Any>): Long? = null
                override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Any> =
                    LoadResult.Page(listOf(Any()), null, null)
            }
        }
    )), header = {
        item {

        }
    }, body = {
        items(count = 20) {

        }
    }, footer = {
        item {

        }
    })
}
