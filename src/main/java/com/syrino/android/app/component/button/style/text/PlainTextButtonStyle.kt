/*
 * A text button style with a see-through background and stroke, whose text and icon both take the
 * theme's button-text-on-white color. Subclasses such as the footnote style build on it and change
 * only the values they override.
 */
package com.syrino.android.app.component.button.style.text

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData

abstract class PlainTextButtonStyle : ButtonComponentStyle
{
    override val textIsAllCaps : Boolean get() = false
    override val textStyleResId: Int = R.style.TextStyle3

    // Int.MIN_VALUE: no icon size is set by this style.
    override val iconSize       : Int = Int.MIN_VALUE
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    // With a transparent background and a transparent stroke (see computeStrokeColor), only the
    // text and icon stay visible, so the button reads as plain text.
    override fun computeBackgroundColor(theme: ThemeData)                        : MNColor
    {
        return MNColor.black_alpha0
    }
    override fun computeIconColor(theme: ThemeData)                             : MNColor
    {
        return theme.buttonTextOnWhiteBackground
    }
    override fun computeSpinnerColor(theme: ThemeData)                          : Int
    {
        return 1
    }
    override fun computeStrokeColor(theme: ThemeData)                           : MNColor
    {
        return MNColor.black_alpha0
    }
    // The text uses the same theme color as the icon, so an icon next to the text matches it.
    override fun computeTextColor(theme: ThemeData)                             : MNColor
    {
        return theme.buttonTextOnWhiteBackground
    }
}
