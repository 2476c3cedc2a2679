/*
 * Turns a list of collection states into lazy-list rows. Each collection gets a keyed header row,
 * then its space rows, then an overflow row, and one divider follows all collections. A
 * collection's expanded flag drives three things together: an animated 0 or 90 value fed to its
 * header, the always-visible flag of its space rows, and whether its overflow row shows.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.dividerItem
import com.syrino.android.features.midetec.api.ActivityIndicatorState

fun LazyListScope.flexSpaceCollectionItems(
    collections: List<FlexSpaceCollectionState>,
    modifier: Modifier = Modifier
) {
    // Each collection's rows are emitted one after another, so its spaces and overflow row sit
    // directly under its header.
    collections.forEachIndexed { index, collection ->
        item(key = collection.id) {
            val expanded = collection.isExpanded
            val visible = collection.isVisible
            // Animates toward 90 when expanded and 0 when collapsed; the State itself is passed on
            // as fraction, so the header can read the in-between values.
            val drawableResId = animateFloatAsState(
                if (expanded) 90f else 0f
            )

            AnimatedVisibility(
                visible = visible,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                with(FlexSpaceItemAnimatedContent(
                    modifier = modifier,
                    indentLevel = index,
                    collectionState = collection,
                    enabled = expanded,
                    fraction = drawableResId,
                )) { invoke() }
            }
        }
        collection.mideTec.forEach { flexSpace ->
            flexSpaceItem(
                state = flexSpace,
                alwaysVisible = collection.isExpanded
            )
        }
        // Emitted for every collection, even when there is no overflow item; the row then just
        // shows nothing.
        overflowItem(
            overflowItem = collection.overflowItem,
            expanded = collection.isExpanded
        )
    }
    // A single divider closes the whole block, and an empty list adds no rows at all.
    if (collections.isNotEmpty()) {
        dividerItem()
    }
}

fun LazyListScope.overflowItem(
    overflowItem: FlexSpaceCollectionOverflowItem?,
    expanded: Boolean
) {
    item {
        // Content appears only when the collection is expanded and an overflow item exists;
        // otherwise the row stays in the list but is empty.
        AnimatedVisibility(
            visible = expanded && overflowItem != null,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            with(OverflowItemContent(overflowItem)) { invoke() }
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun FlexSpaceCollectionItemPreview() {
    // remember keeps the same sample list across recompositions of the preview.
    val sampleCollections = remember {
        listOf(
            FlexSpaceCollectionState(
                id = -1L,
                name = MNString.fromString("Collection 1"),
                isSelected = true,
                activityIndicatorState = ActivityIndicatorState.Count("99".toMNString())
            ),
            FlexSpaceCollectionState(
                id = -2L,
                name = MNString.fromString("Collection 2")
            ),
            FlexSpaceCollectionState(
                id = -3L,
                name = MNString.fromString("Collection 3")
            ),
            FlexSpaceCollectionState(
                id = -4L,
                name = MNString.fromString("Collection 4")
            )
        )
    }
    MNTheme {
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(MNTheme.colors.grey1.get())
        ) {
            flexSpaceCollectionItems(collections = sampleCollections)
            // Adds bottom padding after the divider in the preview list.
            item { Spacer(Modifier.height(8.dp)) }
        }
    }
}
