/*
 * Draws the collection's arrow icon turned by a rotation angle in degrees supplied by the caller,
 * and makes the icon a button that toggles expansion through the collection's expansion handler.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role

import com.syrino.android.R
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE

@Composable
fun ColumnScope.RotatingArrowIcon(
    rotation: State<Float>,
    state: FlexSpaceCollectionState,
) {
    // Reading rotation.value here recomposes the icon whenever the angle changes. Because
    // clickable comes after size, the touch target is the small icon box.
    IconComponent(
        iconId = R.drawable.arrow_tip_forward,
        modifier = Modifier
            .rotate(rotation.value)
            .size(SMALL_ICON_SIZE)
            .clickable(role = Role.Button, onClick = ExpansionClickAction(state)),
        color = MNTheme.colors.grey6
    )
}
