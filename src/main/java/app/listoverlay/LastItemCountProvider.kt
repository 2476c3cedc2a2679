/*
 * Returns null when the last visible item's key matches the last map entry's key, otherwise the
 * list's total item count; last() throws NoSuchElementException on an empty map.
 */
package app.listoverlay

import androidx.compose.foundation.lazy.LazyListState

class LastItemCountProvider(
  val listState: LazyListState,
  val messages: Map<Int, String>,
) : Function1<LazyListState, Int?> {
  override fun invoke(state: LazyListState): Int? {
    val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()
    return if (last != null && last.key == messages.entries.last().key) null
    else listState.layoutInfo.totalItemsCount
  }
}
