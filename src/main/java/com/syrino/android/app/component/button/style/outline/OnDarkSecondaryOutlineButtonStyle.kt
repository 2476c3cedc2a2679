/*
 * Outline style that shares one ifDarkLight grey_5 color between stroke and text, except that text
 * switches to theme.buttonColor when that color is light.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnDarkSecondaryOutlineButtonStyle : BaseOutlineButtonStyle() {

  /**
   * Evaluated once at construction, unlike the per-call ifDarkLight in the sibling styles.
   */
  val secondaryColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

  override fun computeSpinnerColor(theme : ThemeData): Int = 0

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      secondaryColor

  override fun computeTextColor(theme : ThemeData): MNColor =
      if (theme.isButtonColorLight)
        theme.buttonColor
      else
        secondaryColor
}
