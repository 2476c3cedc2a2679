/*
 * Draws the more-activity pill for the bottom overlay as a composable that takes a target item
 * index. Clicking the pill scrolls the held list to that index.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.syrino.android.features.indicators.components.MoreActivityPill

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomMoreActivityPillContent(
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : @Composable (Int?) -> Unit {
    @Composable
    override fun invoke(itemIndex: Int?) {
        // A null index makes the click do nothing. Otherwise the scroll is launched in the held
        // scope, because animateScrollToItem suspends and the click callback cannot call it
        // directly.
        MoreActivityPill(
            onClick = {
                itemIndex?.let { index ->
                    scope.launch {
                        listState.animateScrollToItem(index)
                    }
                }
            },
            modifier = Modifier.semantics(properties = OverlayBottomIndicatorSemantics)
        )
    }
}
