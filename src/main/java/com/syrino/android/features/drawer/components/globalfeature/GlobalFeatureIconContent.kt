/*
 * Draws a global feature's icon at the drawer's small icon size in grey6. The drawable id is read
 * from the state on each composition.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE

class GlobalFeatureIconContent(private val state: GlobalFeatureState) {
    @Composable
    fun ColumnScope.Content() {
        // As a ColumnScope extension, Content can only be called inside a Column's content.
        IconComponent(
            iconId = state.iconId,
            modifier = Modifier.size(SMALL_ICON_SIZE),
            color = MNTheme.colors.grey6
        )
    }
}
