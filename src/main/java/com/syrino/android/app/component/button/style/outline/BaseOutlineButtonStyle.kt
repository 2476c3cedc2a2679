/*
 * Shared base for the outline styles, with a black_alpha0 background, text from
 * theme.buttonTextOnWhiteBackground, no icon color and a stroke in theme.buttonColor. Subclasses
 * in this package override text, stroke and spinner colors and sometimes buttonSize or the text
 * style.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData

abstract class BaseOutlineButtonStyle : ButtonComponentStyle {

  override fun computeBackgroundColor(theme : ThemeData): MNColor =
      MNColor.black_alpha0

  override fun computeTextColor(theme : ThemeData): MNColor =
      theme.buttonTextOnWhiteBackground

  override fun computeIconColor(theme : ThemeData): MNColor =
      MNColor.EMPTY

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      theme.buttonColor

  /**
   * Fixed at 1 here, unlike FillButtonStyle, which derives it from theme.isButtonColorLight.
   */
  override fun computeSpinnerColor(theme : ThemeData): Int = 1

  override val textStyleResId: Int = R.style.TextStyle3

  override val buttonSize: Int = 0

  override val iconSize: Int = Int.MIN_VALUE

  override val iconTextPadding = MNDimen.ZERO

  override val textIsAllCaps: Boolean = false
}
