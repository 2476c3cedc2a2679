/*
 * Base fill button style where each compute method maps a ThemeData to a color. The background
 * comes from theme.buttonColor, text and icon both come from theme.textOnButtonColor, and there is
 * no stroke (MNColor.EMPTY). Subclasses override single compute methods and keep the fixed size,
 * text style and padding values below.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData

open class FillButtonStyle : ButtonComponentStyle {

  override fun computeBackgroundColor(theme : ThemeData): MNColor =
      theme.buttonColor

  override fun computeTextColor(theme : ThemeData): MNColor =
      theme.textOnButtonColor

  override fun computeIconColor(theme : ThemeData): MNColor =
      theme.textOnButtonColor

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      MNColor.EMPTY

  /**
   * Returns 1 when the theme's button color is light, otherwise 0; subclasses override this with
   * fixed values.
   */
  override fun computeSpinnerColor(theme : ThemeData): Int =
      if (theme.isButtonColorLight) 1 else 0

  override val textStyleResId: Int = R.style.TextStyle3

  override val buttonSize: Int = 0

  override val iconSize: Int = Int.MIN_VALUE

  override val iconTextPadding = MNDimen.ZERO

  override val textIsAllCaps = false
}
