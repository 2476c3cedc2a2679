/*
 * Draws a title bar whose colors come from the model's ColorStyle, followed by optional extra
 * content and a divider. The style picks two colors. The first becomes the Surface background. The
 * second becomes the content color for everything inside, and the divider reuses it. The start,
 * center and end slots are each wrapped in a vertically centered Row and placed by
 * TitleMeasurePolicy inside a fixed band.
 */
package com.syrino.android.ui.compose.components.title

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * Only the Layout holding the three slots gets this height. Extra content and the divider add to
 * the total height below it.
 */
private val titleHeight = 60.dp

@Composable
fun TitleComponent(
    model: TitleModel,
    modifier: Modifier = Modifier,
    start: @Composable RowScope.() -> Unit = {},
    center: @Composable RowScope.() -> Unit = {},
    end: @Composable RowScope.() -> Unit = {},
    extra: @Composable () -> Unit = {},
) {
    // The first value of the pair is the background and the second is the content color. The when
    // lists every ColorStyle, so adding a style needs a new branch here.
    val (background, fade) = when (model.colorStyle) {
        ColorStyle.LIGHT      -> Pair(MNColor.white.get(), MNColor.grey_1.get())
        ColorStyle.DARK       -> Pair(MNColor.grey_2.get(), MNColor.white.get())
        ColorStyle.SEMANTIC   -> Pair(MNColor.surfaceColor.get(), MNColor.textPrimaryColor.get())
        // Inherits the content color from the enclosing composition instead of setting its own.
        ColorStyle.TRANSPARENT -> Pair(MNColor.black_alpha0.get(), LocalContentColor.current)
    }

    // The caller's modifier goes to the inner Layout, not to this Surface.
    Surface(color = background, contentColor = fade) {
        Column {
            // Places the start, center and end slots within the fixed title height
            Layout(
                content = {
                    Row(verticalAlignment = Alignment.CenterVertically, content = start)
                    Row(verticalAlignment = Alignment.CenterVertically, content = center)
                    Row(verticalAlignment = Alignment.CenterVertically, content = end)
                },
                modifier = modifier.height(titleHeight),
                measurePolicy = TitleMeasurePolicy
            )

            extra()

            // The divider is 1 dp tall and full width, and is filled with the same color as the
            // content.
            if (model.hasDivider) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(fade))
            }
        }
    }
}

@Composable
private fun IconForPreview(icon: Int) {
    IconComponent(
        IconModel(icon, contentDescription = MNString.EMPTY),
        Modifier.padding(8.dp)
    )
}

@Preview
@Composable
private fun TitleComponentPreview() {
    MNTheme {
        Column {
            // Renders one bar per ColorStyle, each with a divider, so all styles appear together.
            ColorStyle.values().forEach { style ->
                TitleComponent(
                    model = TitleModel(colorStyle = style, hasDivider = true),
                    start = { IconForPreview(android.R.drawable.ic_menu_revert) },
                    end = { IconForPreview(android.R.drawable.ic_menu_more) },
                )
            }
        }
    }
}
