/*
 * Fills a lazy list with a single header item first, then the items built from each given
 * collection.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.lazy.LazyListScope

class CollectionsLazyColumnContent(
    val collections: List<FlexSpaceCollectionState>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item { FlexSpaceCollectionHeaderContent() }

        scope.flexSpaceCollectionItems(collections)
    }
}
