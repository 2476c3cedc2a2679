/*
 * Fills a collection row: a rotating arrow icon driven by fraction, then the collection name. The
 * name's color and weight come from whether the collection is selected and whether it has an
 * activity indicator.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.getTextColorAndWeight

class FlexSpaceItemRowContent(
    private val fraction: State<Float>,
    private val collectionState: FlexSpaceCollectionState,
) {
    @Composable
    operator fun RowScope.invoke() {
        IconContainer(
            content = { RotatingArrowIcon(fraction, collectionState) },
        )

        // The second flag is true whenever any activity indicator state exists, whatever it holds;
        // the returned pair is destructured into color and weight.
        val (textColor, fontWeight) = getTextColorAndWeight(
            collectionState.isSelected,
            collectionState.activityIndicatorState != null
        )

        DrawerText(
            collectionState.name,
            weight = fontWeight,
            color = textColor,
        )
    }
}
