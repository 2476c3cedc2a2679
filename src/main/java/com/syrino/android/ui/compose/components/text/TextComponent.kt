/*
 * Renders a TextModel either as a Compose Text or, when the model holds HTML, as a CustomTextView
 * embedded through AndroidView. The string, color and font weight are resolved during composition,
 * and color and weight are recorded in semantics on the modifier both paths share. The HTML path
 * parses the markup with HtmlCompat on each update and maps the Compose style onto View properties
 * such as size, line height, letter spacing and typeface, with clicks routed through
 * ActionClickListener and LinkClickConsumer. The plain path turns the shadow and strike-through
 * flags into a TextStyle shadow and a text decoration.
 */
package com.syrino.android.ui.compose.components.text

import android.text.TextUtils
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.utils.FontLoader
import com.syrino.android.extensions.get
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticTextColor
import com.syrino.android.ui.views.CustomTextView

/**
 * Read only as raw floats through .value by the plain-text shadow below.
 */
val shadowRadius = Dp(2f)
val shadowOffsetX = Dp(1f)
val shadowOffsetY = Dp(1f)

@Composable
fun TextComponent(
    model: TextModel,
    modifier: Modifier = Modifier,
    onLinkClick: ((LinkInfo) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    with(model) {
        // The local text shadows the model's MNString from here on.
        var text = text.get()
        // HTML text is not uppercased here, so its tags, links and entities parse as written; the
        // view shows it in caps instead.
        text = if (style.isAllCaps && !isHtmlText) text.uppercase() else text
        // A model color wins; otherwise the color comes from the surrounding content color.
        val textColor = textColor?.get() ?: LocalContentColor.current
        val fontWeight = fontWeightOverride?.fontWeight ?: style.style.fontWeight
        // From here the local style is the Compose TextStyle with the chosen weight; model.style
        // is the MNTextStyle.
        val style = style.style.copy(fontWeight = fontWeight)

        val finalModifier = modifier.semantics {
            setSemanticTextColor(textColor.toArgb())
            setSemanticFontWeight(style.fontWeight)

            // Every TextComponent gets this same tag.
            testTag = "Text Component"
        }

        if (isHtmlText) {
            // Composition locals are read here because AndroidView's update lambda is not
            // composable.
            val theme = MNTheme.colors.themeData
            val density = LocalDensity.current
            // The factory builds the view once; update re-applies text and styling, parsing HTML
            // in compact mode with line breaks after list items, lists, headings and paragraphs.
            AndroidView(
                factory = { context ->
                    CustomTextView(context).apply {
                        // Set only in the factory, so these wrap the callbacks passed when the
                        // view is created.
                        setOnClickListener(ActionClickListener(onClick))
                        setOnLinkClickedListener(LinkClickConsumer(onLinkClick))
                    }
                },
                modifier = finalModifier,
                update = { view ->
                    view.text = HtmlCompat.fromHtml(
                        text,
                        FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or
                                FROM_HTML_MODE_COMPACT

                    )
                    with(view) {
                        setTextColor(textColor.toArgb())
                        // The textSize setter takes sp, so the sp value goes in unchanged; its
                        // getter returns pixels.
                        textSize = style.fontSize.value

                        // The caps flag comes from model.style because the local style is the
                        // copied TextStyle.
                        isAllCaps = model.style.isAllCaps

                        // Line height in sp goes to whole pixels and letter spacing to ems of the
                        // text size; an unspecified unit leaves the view's own.
                        if (style.lineHeight.isSp) setLineHeight(with(density) { style.lineHeight.roundToPx() })
                        // For example, 1.6.sp spacing at a 16.sp size gives 0.1 em, since both
                        // pixel values scale alike; this needs textSize set above.
                        if (style.letterSpacing.isEm) letterSpacing = style.letterSpacing.value
                        else if (style.letterSpacing.isSp) letterSpacing = with(density) { style.letterSpacing.toPx() } / textSize
                        // With no weight the view keeps its current typeface.
                        style.fontWeight?.let { fontWeight ->
                            typeface = FontLoader.getFontByFontWeight(fontWeight, view.context)
                        }

                        toggleTextShadow(hasShadow)
                        toggleStrikethrough(isStrikeThrough)
                        // The theme here is the one read during composition.
                        setThemeForLinks(theme)
                        useThemeForLinks(useThemeForLinks)
                        // Only Ellipsis truncates at the end; any other overflow clears
                        // ellipsizing.
                        ellipsize =
                            if (overflow == TextOverflow.Ellipsis) TextUtils.TruncateAt.END else null
                    }
                }
            )

        } else {
            // For example, opaque red yields a shadow in red at half alpha.
            val shadowColor = textColor.copy(alpha = .5f)
            val shadow = if (hasShadow) {
                style.copy(
                    shadow = Shadow(
                        color = shadowColor,
                        offset = Offset(shadowOffsetX.value, shadowOffsetY.value),
                        blurRadius = shadowRadius.value
                    )
                )
            } else style
            // A null decoration leaves the style's own decoration in effect.
            val decoration = if (isStrikeThrough) TextDecoration.LineThrough else null

            // The style passed here is the one holding the shadow when hasShadow is set.
            Text(
                text = text,
                modifier = finalModifier,
                color = textColor,
                textDecoration = decoration,
                overflow = overflow,
                softWrap = softWrap,
                maxLines = maxLines,
                style = shadow
            )
        }
    }
}
