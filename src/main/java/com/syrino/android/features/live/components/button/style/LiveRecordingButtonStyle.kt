/*
 * Styles a livestream button on top of the plain text style rather than the fill style, so it sets
 * no background color of its own. It shares the livestream spinner color of 0 and button size of
 * 1, and uses a small icon of size 8 with a pixel_8dp gap before the text. Icon and text colors
 * are chosen per theme through ifDarkLight.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.text.PlainTextButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

open class LiveRecordingButtonStyle : PlainTextButtonStyle()
{
    override fun computeSpinnerColor(theme: ThemeData): Int
    {
        return 0
    }

    override fun computeIconColor(theme: ThemeData): MNColor
    {
        // The icon uses the same color_18 and semantic_placeholder pair that the exit style uses
        // for its background.
        return ifDarkLight(
            dark = MNColor.color_18,
            light = MNColor.semantic_placeholder,
        )
    }

    override val iconSize: Int
        get() = 8

    override val buttonSize: Int
        get() = 1

    override fun computeTextColor(theme: ThemeData): MNColor
    {
        return ifDarkLight(
            dark = MNColor.white,
            light = MNColor.textPrimaryColor,
        )
    }

    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)
}
