/*
 * Stacks eight text samples in one top-aligned column, one per combination of the strikethrough,
 * shadow and HTML flags. The nested loops each run true before false, so the first row has all
 * three flags on and the last has all off. Each label spells out its own flag values, so each
 * rendering can be checked against its text.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

@Suppress("ComposableNaming")
@Composable
internal fun TextStyleMatrixLambda() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every combination of strikethrough, shadow and HTML rendering
        (listOf(true, false)).forEach { strikethrough ->
            (listOf(true, false)).forEach { useShadow ->
                (listOf(true, false)).forEach { html ->
                    val text = MNString.fromString(
                        "Strikethrough: $strikethrough, Shadow: $useShadow. HTML: $html"
                    )

                    // Only the three flags change between samples, and the style stays the theme's
                    // body style.
                    TextComponent(
                        model = TextModel(
                            text = text,
                            style = MNTheme.newTypography.body,
                            isHtmlText = html,
                            hasShadow = useShadow,
                            isStrikeThrough = strikethrough
                        )
                    )
                }
            }
        }

    }
}
