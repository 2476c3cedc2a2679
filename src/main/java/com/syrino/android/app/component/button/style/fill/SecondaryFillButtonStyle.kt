/*
 * Fill style with a fixed grey_7 background and grey_3 text that ignore the theme, while icon and
 * spinner still follow the theme through FillButtonStyle.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class SecondaryFillButtonStyle : FillButtonStyle() {

  override fun computeBackgroundColor(theme : ThemeData): MNColor =
      MNColor.grey_7

  override fun computeTextColor(theme : ThemeData): MNColor =
      MNColor.grey_3
}
