/*
 * Draws the small grey icon of an overflow entry, or nothing at all when no icon resource is
 * given.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE

class OverflowIconContent(
    private val iconRes: Int?,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // A null iconRes, as OverflowItemContent passes for See more, emits no child, so the icon
        // container gets nothing to show.
        iconRes?.let {
            IconComponent(
                iconId = it,
                modifier = Modifier.size(SMALL_ICON_SIZE),
                color = MNTheme.colors.grey6,
            )
        }
    }
}
