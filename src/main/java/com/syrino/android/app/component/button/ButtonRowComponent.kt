/*
 * Draws a clickable row whose background switches between two colors while it is pressed. It does
 * this by passing click interactions through an object that records press state. A remembered
 * boolean holds that state, and each recomposition reads it to choose the background, which is
 * clipped to the shape and also written into semantics next to a fixed test tag.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

@Composable
fun ButtonRowComponent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MNTheme.shapes.small,
    color: MNColor = MNTheme.colors.grey1,
    pressedColor: MNColor = MNTheme.colors.grey2,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    vertical: Alignment.Vertical = Alignment.CenterVertically,
    onInteraction: ((Interaction) -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered so the flag survives recomposition; writing it triggers recomposition, which
    // picks the color again.
    val isPressed = remember { mutableStateOf(false) }
    val bgColor = if (isPressed.value) pressedColor else color
    // Resolved here because the semantics block below is not composable and cannot read
    // LocalContext.
    val bgColorValue = bgColor.get(LocalContext.current)

    Row(
        modifier = modifier
            .clip(shape)
            .background(color = bgColor.get())
            .clickable(
                // Wraps a plain interaction source so press state drives the background color
                interactionSource = remember {
                    // Delegates every member to a plain source and overrides only the interactions
                    // flow; the onEach side effects run only while something collects that flow.
                    MutableInteractionSource().let { delegate ->
                        object : MutableInteractionSource by delegate {
                            override val interactions: Flow<Interaction>
                                get() = delegate.interactions
                                    .onEach {
                                        // Any interaction other than Press, such as Release or
                                        // Cancel, clears the flag, so Press followed by Release
                                        // turns the background from pressedColor back to color.
                                        when (it) {
                                            is PressInteraction.Press -> isPressed.value = true
                                            else -> isPressed.value = false
                                        }
                                        // Invoked after the flag is updated, for every interaction
                                        // type.
                                        onInteraction?.invoke(it)
                                    }
                        }
                    }
                },
                indication = ripple(color = MNTheme.colors.grey2.get()),
                role = Role.Button,
                onClick = onClick,
            )
            .semantics {
                // The tag is fixed, so every instance of this row shares the same test tag.
                testTag = "Clickable Row"
                setSemanticBackgroundColor(bgColorValue)
            },
        horizontalArrangement = horizontal,
        verticalAlignment = vertical,
    ) {
        content()
    }
}

@Preview(showBackground = true, showSystemUi = true, uiMode = 16)
@Composable
fun ButtonRowComponentPreview() {
    MNTheme {
        // Empty content and a no-op click, so the preview shows only the default shape and the
        // grey1 background.
        ButtonRowComponent(onClick = {}) {}
    }
}
