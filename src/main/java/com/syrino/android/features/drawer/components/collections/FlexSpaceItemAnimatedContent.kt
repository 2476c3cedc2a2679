/*
 * Draws one collection row in the drawer inside an animated-visibility block: a full-width box
 * holding a selectable button row whose label comes from FlexSpaceItemRowContent. One
 * collectionState feeds the select and reselect actions, the expanded semantics, the selected flag
 * and the row content, so they all read the same collection. The fraction state passes through
 * unchanged to the row content.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING

/**
 * fraction is held as a State rather than a Float, so the current value is read further down in
 * the row content instead of here.
 */
class FlexSpaceItemAnimatedContent(
    private val modifier: Modifier,
    private val indentLevel: Int,
    private val collectionState: FlexSpaceCollectionState,
    private val enabled: Boolean,
    private val fraction: State<Float>,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Box(
            modifier
                .fillMaxWidth()
                .padding(top = if (indentLevel == 0) 0.dp else 16.dp)
                .semantics(properties = TestTagSemantics),
            contentAlignment = Alignment.CenterStart,
        ) {
            // A tap runs SelectionClickAction while unselected and ReselectionClickAction while
            // selected, both on the same collectionState.
            SelectableButtonRowComponent(
                onSelect = SelectionClickAction(collectionState),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = DRAWER_CONTENT_START_PADDING)
                    .semantics(properties = ExpandedSemantics(enabled, collectionState)),
                onClick = ReselectionClickAction(collectionState),
                selected = collectionState.isSelected,
                content = { with(FlexSpaceItemRowContent(fraction, collectionState)) { invoke() } },
            )
        }
    }
}
