/*
 * Turns a fixed link list into the LazyListScope content lambda a LazyColumn takes, giving each
 * row full width and 8dp horizontal padding before linkItems adds its own start padding.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LinkListLazyContent(private val links: List<LinkItemState>) :
    (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.linkItems(
            links = links,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp)
        )
    }
}
