/*
 * Overlays a list with two sliding indicators, one pinned to the top edge and one to the bottom.
 * Each indicator is driven by an index flow from a ListIndicatorOverlayState. Each flow is
 * collected as Compose state. A non-null value shows its indicator and passes the index to a
 * caller-supplied slot, while null hides it. A preview connects a 21-item LazyColumn to the
 * overlay through rememberMoreActivityIndicatorOverlayState.
 */
package com.syrino.android.features.drawer.components.overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Overlay component for indicating top/bottom hidden items in a list.
 *
 * The top/bottom indicators are shown while [state] provides a non-null
 * start/end index and hidden otherwise.
 *
 * @param state An implementation of [ListIndicatorOverlayState] that
 * provides the start/end index to scroll to.
 * @param modifier The modifier to be applied to the overlay.
 * @param startContent The content to be displayed at the top of the overlay.
 * First param is the start index provided by [state].
 * @param endContent The content to be displayed at the bottom of the overlay.
 * First param is the end index provided by [state].
 */
@Composable
fun ListIndicatorOverlay(
    state: ListIndicatorOverlayState,
    modifier: Modifier = Modifier,
    startContent: @Composable (Int?) -> Unit =  {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // The default label adds one to the zero-based index, so an index of 4 reads as 5.
            Text(
                text = "More activity above: ${it?.plus(1)}",
                style = LocalTextStyle.current.copy(Color.White),
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Gray.copy(alpha = 0.8f))
                    .padding(8.dp),
            )
        }
    },
    endContent: @Composable (Int?) -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // Same one-based conversion as the start label, on a blue background instead of gray.
            Text(
                text = "More activity below left: ${it?.plus(1)}",
                style = LocalTextStyle.current.copy(Color.White),
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Blue.copy(alpha = 0.8f))
                    .padding(8.dp),
            )
        }
    },
) {
    // Both indicators start hidden, because each flow is collected with an initial null until the
    // state emits its first value.
    val startIndex by state.startIndexToScrollToo.collectAsState(initial = null)
    val endIndex by state.endIndexToScrollToo.collectAsState(initial = null)

    // Filling the whole area with SpaceBetween holds the start indicator at the top edge and the
    // end indicator at the bottom edge.
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A negative offset of the content's full height makes the start indicator slide in from
        // above and leave upward.
        AnimatedVisibility(
            visible = startIndex != null,
            enter = slideInVertically(
                initialOffsetY = { -it },
            ),
            exit = slideOutVertically(
                targetOffsetY = { -it },
            ),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Gives the start indicator a 16 dp gap from the top edge.
                Spacer(modifier = Modifier.height(16.dp))
                startContent(startIndex)
            }
        }

        // The weighted spacer takes all leftover height, so each indicator stays at its own edge
        // even while the other is hidden.
        Spacer(
            modifier = Modifier.weight(1f),
        )

        // A positive full-height offset makes the end indicator slide in from below and leave
        // downward.
        AnimatedVisibility(
            visible = endIndex != null,
            enter = slideInVertically(
                initialOffsetY = { it },
            ),
            exit = slideOutVertically(
                targetOffsetY = { it },
            ),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                endContent(endIndex)

                // Gives the end indicator a 16 dp gap from the bottom edge.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

//region Preview
@Preview(showBackground = true)
@Composable
private fun MoreActivityOverlayPreview() {
    // Keys 0 through 20 give 21 sample rows.
    val map = remember { (0..20).associateWith { "Item: $it" } }
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
    ) {
        items(map.entries.toList()) { entry ->
            Text(text = entry.value, modifier = Modifier.padding(16.dp))
        }
    }

    // Looks for a key among the currently visible items only and returns that item's index, or
    // null when no visible item has the key.
    val indexFinder = remember(listState) {
        { key: Any -> listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }?.index }
    }
    // The second lambda counts items that are not visible. For example, with 12 of the 21 rows
    // laid out, it yields 9.
    val state = rememberMoreActivityIndicatorOverlayState(
        indexFinder,
        { map.size - listState.layoutInfo.visibleItemsInfo.size },
        listState,
    )
    // Replaces both default labels with plain text showing the raw index.
    ListIndicatorOverlay(
        state = state,
        startContent = { Text(text = "Above: $it") },
        endContent = { Text(text = "Below: $it") },
    )
}
//endregion
