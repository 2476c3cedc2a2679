/*
 * Adds one flex space row to a lazy list, fading and resizing its content vertically as it appears
 * and disappears.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

fun LazyListScope.flexSpaceItem(
    state: FlexSpaceItemState,
    modifier: Modifier = Modifier,
    alwaysVisible: Boolean = false,
) {
    // The item is keyed by the space id, so ids must be unique within the list. The item stays in
    // the list while hidden, and only its content collapses.
    item(key = state.id) {
        // AnimatedVisibility animates between expanding/collapsing of flex spaces
        AnimatedVisibility(
            visible = alwaysVisible || state.isSelected,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            FlexSpaceItemContent(this, modifier, state)
        }
    }
}
