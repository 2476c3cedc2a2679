/*
 * Shows a space's avatar at a fixed 24 dp, taking its URL from the item state.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.image.AvatarComponent
import com.syrino.android.models.view.AvatarStyleModel

class FlexSpaceItemAvatarContent(
    private val state: FlexSpaceItemState,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        AvatarComponent(
            url = state.avatarUrl,
            modifier = Modifier.size(24.dp),
            styleModel = remember { AvatarStyleModel().apply { size = 24 } },
        )
    }
}
