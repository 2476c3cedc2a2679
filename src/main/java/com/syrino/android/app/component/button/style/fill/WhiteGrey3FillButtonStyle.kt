/*
 * Fill style whose background, text and icon colors come from ifDarkLight rather than ThemeData,
 * so the theme argument is unused in every override here.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class WhiteGrey3FillButtonStyle : FillButtonStyle() {

  override fun computeBackgroundColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

  override fun computeTextColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

  override fun computeIconColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

  /**
   * Fixed at 1 instead of FillButtonStyle's theme.isButtonColorLight check.
   */
  override fun computeSpinnerColor(theme : ThemeData): Int = 1
}
