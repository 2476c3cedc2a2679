/*
 * Wraps ButtonRowComponent as a two-state row: the caller's selected flag picks the fill color,
 * decides which callback a tap fires, and is exposed through semantics. Shape, colors and
 * arrangement are forwarded unchanged. A preview renders a selected row holding one icon.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

@Composable
fun SelectableButtonRowComponent(
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    selected: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    shape: Shape = MNTheme.shapes.small,
    selectedColor: MNColor = MNTheme.colors.grey2,
    unselectedColor: MNColor = MNTheme.colors.grey1,
    interactionSource: ((Interaction) -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,

    ) {
    // With the defaults, a selected row gets grey2 and an unselected one gets grey1. Selection is
    // never stored here, so the caller must pass the new state back in.
    val color = if (selected) selectedColor else unselectedColor
    // The first tap on an unselected row calls onSelect. Taps on an already selected row call
    // onClick, which defaults to an empty lambda and so does nothing unless the caller supplies
    // one.
    ButtonRowComponent(
        onClick = { if (selected) onClick() else onSelect() },
        modifier = modifier.semantics {
            // Every instance gets the same tag, so tests locating rows by it will match all of
            // them.
            testTag = "Selectable Row"
            // The this. prefix is needed because the selected parameter shadows the semantics
            // property of the same name.
            this.selected = selected
        },
        shape = shape,
        color = color,
        horizontal = horizontalArrangement,
        vertical = verticalAlignment,
        onInteraction = interactionSource,
        content = content
    )
}

/**
 * Previews the selected branch only, so it shows selectedColor.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
internal fun SelectableButtonRowComponentPreview() {
    // The parameter defaults read MNTheme.shapes and MNTheme.colors, and this block wraps the row
    // in MNTheme.
    MNTheme {
        SelectableButtonRowComponent(
            modifier = Modifier.padding(4.dp),
            selected = true,
            onSelect = {},
            content = {
                Column {
                    // A null contentDescription leaves the icon without a spoken label.
                    Icon(
                        modifier = Modifier.padding(4.dp),
                        imageVector = Icons.Default.ArrowLeft,
                        tint = MNTheme.colors.white.get(),
                        contentDescription = null
                    )
                }
            }
        )
    }
}
