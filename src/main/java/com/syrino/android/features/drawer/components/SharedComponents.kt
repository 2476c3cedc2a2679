/*
 * Shared sizing constants and small composable builders for navigation-drawer rows. IconContainer
 * gives a fixed-width centered column, DrawerText draws one line of text, and dividerItem adds a
 * padded divider to a lazy list. getTextColorAndWeight maps selection and indicator state to a
 * color and font weight that match the types of DrawerText's color and weight parameters.
 */
package com.syrino.android.features.drawer.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.semantics.setSemanticFontWeight

internal val SMALL_ICON_SIZE = 16.dp
internal val DRAWER_CONTENT_START_PADDING = 8.dp

/**
 * The end padding reuses DRAWER_CONTENT_START_PADDING, so the start is 0.dp and the end is 8.dp.
 */
internal val DRAWER_CONTENT_PADDING = PaddingValues(
    start = 0.dp,
    top = 17.dp,
    end = DRAWER_CONTENT_START_PADDING,
    bottom = 23.dp
)

@Composable
internal fun DrawerText(
    text: MNString,
    modifier: Modifier = Modifier,
    style: TextStyle = MNTheme.typography.textStyle4,
    weight: FontWeight = FontWeight.Normal,
    color: MNColor = MNTheme.colors.grey7
) {
    // Text always stays on one line with no wrapping and ends in an ellipsis when too long; the
    // 11.dp vertical padding is chained after the caller's modifier.
    TextComponent(
        text = text,
        modifier = modifier
            .padding(top = 11.dp, bottom = 11.dp)
            .semantics {
                // Records the same weight passed to TextComponent in the semantics node, so the
                // semantic weight matches the drawn weight.
                setSemanticFontWeight(weight)
            },
        style = style,
        weight = weight,
        color = color,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
internal fun IconContainer(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Fills the parent's height at a fixed 44.dp width and centers the content both horizontally
    // and vertically.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(44.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        content = content
    )
}

internal fun LazyListScope.dividerItem() {
    item {
        val lineColor = MNTheme.colors.grey3.get()

        // The start inset is 8.dp + 12.dp = 20.dp, and the top padding (15.5.dp) is half a dp
        // larger than the bottom.
        Divider(
            modifier = Modifier
                .padding(
                    start = DRAWER_CONTENT_START_PADDING + 12.dp,
                    end = 12.dp,
                    top = 15.5.dp,
                    bottom = 15.dp
                )
                .semantics {
                    testTag = "Divider"
                },
            color = lineColor
        )
    }
}

/**
 * hasIndicator is checked first, so it wins over isSelected: (true, true) gives white with
 * ExtraBold, (false, true) gives white with Normal, and (false, false) gives grey_6 with Normal;
 * each branch passes semantic_placeholder to ifDarkLight.
 */
internal fun getTextColorAndWeight(isSelected: Boolean, hasIndicator: Boolean): Pair<MNColor, FontWeight> = when {
    hasIndicator -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder) to FontWeight.ExtraBold
    isSelected -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder) to FontWeight.Normal
    else -> MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder) to FontWeight.Normal
}
