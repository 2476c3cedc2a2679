/*
 * Mirror of OnDarkOutlineThemedButtonStyle: text is the ifDarkLight text_on_light choice when the
 * theme button color is light, and theme.buttonColor itself otherwise.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnLightOutlineThemedButtonStyle : BaseOutlineButtonStyle() {

  override fun computeSpinnerColor(theme : ThemeData): Int = 1

  override fun computeTextColor(theme : ThemeData): MNColor =
      if (theme.isButtonColorLight)
        ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder)
      else
        theme.buttonColor
}
