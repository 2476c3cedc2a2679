/*
 * Returns null when the first visible list item has key 0, otherwise 0, reading the state held at
 * construction.
 */
package app.listoverlay

import androidx.compose.foundation.lazy.LazyListState

class FirstVisibleIndexFinder(val listState: LazyListState) : Function1<LazyListState, Int?> {
  override fun invoke(state: LazyListState): Int? {
    val firstIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull()
    return if (firstIndex != null && firstIndex.key == 0) null else 0
  }
}
