/*
 * Draws one full-width footer row for a lazy list that shows a centered spinner while paging
 * reports Loading. For any other state the row is still emitted but stays empty.
 */
package app.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState

class InfiniteLoadingSpinnerItem(
    val loadState: LoadState
) {
    /**
     * Declared as an extension invoke so it runs inside a LazyItemScope, which fillParentMaxWidth
     * needs.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillParentMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            if (loadState is LoadState.Loading) {
                CircularProgressIndicator()
            }
        }
    }
}
