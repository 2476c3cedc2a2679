package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow

/**
 * Wraps a [LazyListState] and exposes the computed start and end indices while they lie outside
 * the currently visible items, or null otherwise.
 */
class ListIndicatorOverlayState(
    val listState: LazyListState,
    computeStartIndex: (LazyListState) -> Int?,
    computeEndIndex: (LazyListState) -> Int?,
) {

    /**
     * Emits null when the start index is null, the list is empty, or the index is already visible;
     * e.g. 2 with first visible 5 emits 2.
     */
    val startIndexToScrollToo: Flow<Int?> = snapshotFlow {
        computeStartIndex(listState)
            .takeIf { it != null && listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index?.let { index -> it < index } == true }
    }

    /**
     * Mirror of the start flow: e.g. 12 with last visible 8 emits 12; 8 or below emits null.
     */
    val endIndexToScrollToo: Flow<Int?> = snapshotFlow {
        computeEndIndex(listState)
            .takeIf { it != null && listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index?.let { index -> it > index } == true }
    }
}
