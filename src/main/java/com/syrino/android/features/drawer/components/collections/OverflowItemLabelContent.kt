/*
 * Fills an overflow row with its icon container and label text. The text style is picked by item
 * type, and the color comes from ifDarkLight.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer

class OverflowItemLabelContent(
    private val label: MNString,
    private val iconRes: Int?,
    private val item: FlexSpaceCollectionOverflowItem,
) {
    @Composable
    operator fun RowScope.invoke() {
        IconContainer(
            content = { with(OverflowIconContent(iconRes)) { invoke() } },
        )

        // CreateASpace and Explore share textStyle3, and SeeMore uses textStyle5; like the mapping
        // in OverflowItemContent, this when has to name every subtype.
        val typeStyle = when (item) {
            is FlexSpaceCollectionOverflowItem.CreateASpace -> MNTheme.typography.textStyle3
            is FlexSpaceCollectionOverflowItem.Explore -> MNTheme.typography.textStyle3
            is FlexSpaceCollectionOverflowItem.SeeMore -> MNTheme.typography.textStyle5
        }

        DrawerText(
            label,
            style = typeStyle,
            color = ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
        )
    }
}
