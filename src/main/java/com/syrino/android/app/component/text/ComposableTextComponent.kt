package com.syrino.android.app.component.text

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticTextColor

/**
 * A composable text component that displays an [MNString] with the given style, weight and color.
 * @param text The text to be displayed.
 * @param modifier The [Modifier] to be applied to this component.
 * @param weight The font weight of the text.
 * @param color The color of the text.
 * @param style The [TextStyle] applied to the text.
 * @param maxLines An optional maximum number of lines for the text to span, wrapping if necessary.
 * If the text exceeds the given number of lines, it will be truncated according to [overflow] and
 * [softWrap]. If it is not specified, as many lines are used as necessary.
 * @param softWrap Whether the text should break at soft line breaks. If false, the glyphs in the
 * text will be positioned as if there was unlimited horizontal space.
 * @param overflow How visual overflow should be handled.
 */
@Composable
fun TextComponent(
    text: MNString,
    modifier: Modifier = Modifier,
    style: TextStyle = MNTheme.typography.textStyle1,
    weight: FontWeight = FontWeight.Normal,
    color: MNColor = MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder),
    maxLines: Int = Int.MAX_VALUE,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // Semantics need the color resolved against the local context, while Text takes the plain
    // resolved color.
    val context = LocalContext.current
    // Resolved here, outside the semantics block, because that lambda is not composable and cannot
    // read LocalContext.
    val accessibilityColor = color.get(context)
    val textString = text.get()
    val textColor = color.get()

        // Attach the style to hold the custom weight:
        val textStyle = style.copy(fontWeight = weight)

        Text(
            text = textString,
            modifier = modifier.semantics {
                // Exposes color and weight as semantics so tests can assert on them without
                // inspecting rendered pixels.
                setSemanticTextColor(color = accessibilityColor)
                setSemanticFontWeight(fontWeight = weight)
                // Every instance shares this tag, so tests matching on it must expect several
                // nodes when more than one text is on screen.
                testTag = "Text Component"
            },
            color = textColor,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            style = textStyle,
        )
}

/**
 * Preview only; shows the component inside the app theme so typography and colors resolve.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun TextComponentPreview() {
    MNTheme {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center,
        ) {
            TextComponent(
                text = MNString.fromString("Hello, World!"),
                style = MNTheme.typography.textStyle2,
                color = MNColor.color_19.ifDarkLight(MNColor.semantic_placeholder)
            )
        }
    }
}
