/*
 * Outline style whose text follows the theme: theme.buttonColor when that color is light,
 * otherwise the ifDarkLight white choice; the stroke stays theme.buttonColor.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnDarkOutlineThemedButtonStyle : BaseOutlineButtonStyle() {

  override fun computeSpinnerColor(theme : ThemeData): Int = 0

  override fun computeTextColor(theme : ThemeData): MNColor =
      if (theme.isButtonColorLight)
        theme.buttonColor
      else
        ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
}
