/*
 * Holds what TextComponent reads to draw text: content, style, optional weight and color
 * overrides, HTML handling and display flags. The defaults give plain, unshadowed, wrapping,
 * clipped text with no line limit.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.data.constants.FontWeights

@Immutable
data class TextModel(
    val text: MNString,
    val style: MNTextStyle,
    val fontWeightOverride: FontWeights? = null,
    val textColor: MNColor? = null,
    val isHtmlText: Boolean = false,
    val isHtmlLinkClickEnabled: Boolean = true,
    val useThemeForLinks: Boolean = true,
    val maxLines: Int = Int.MAX_VALUE,
    val hasShadow: Boolean = false,
    val isStrikeThrough: Boolean = false,
    val softWrap: Boolean = true,
    val overflow: TextOverflow = TextOverflow.Clip
)
