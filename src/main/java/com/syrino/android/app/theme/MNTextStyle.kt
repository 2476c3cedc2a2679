/*
 * Pairs a Compose TextStyle with an all-caps flag, so callers can build styles from weight, size,
 * line height and spacing and then swap weights. Styles built through the secondary constructor
 * always have isAllCaps false.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.syrino.android.data.constants.FontWeights

data class MNTextStyle(
    val style: TextStyle,
    val isAllCaps: Boolean = false,
) {
    // Builds the style on the app's shared font family
    constructor(
        weight: FontWeight,
        fontSize: TextUnit,
        lineHeight: TextUnit,
        letterSpacing: TextUnit = 0.sp,
    ) : this(
        TextStyle(
            fontWeight = weight,
            fontSize = fontSize,
            lineHeight = lineHeight,
            letterSpacing = letterSpacing,
            fontFamily = defaultFontFamily
        )
    )
    /**
     * Only the font weight changes, taken from the FontWeights value; isAllCaps, font family, size
     * and spacing carry over from this style.
     */
    fun copyWithWeight(fontWeight: FontWeights): MNTextStyle {
        return this.copy(
            style = this.style.copy(fontWeight = fontWeight.fontWeight)
        )
    }
}
