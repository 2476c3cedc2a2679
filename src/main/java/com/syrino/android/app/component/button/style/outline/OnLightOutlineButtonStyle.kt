/*
 * Outline style that uses ifDarkLight with text_on_light for both stroke and text, with spinner 1.
 * It matches SmallOnLightOutlineButtonStyle except for buttonSize.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnLightOutlineButtonStyle : BaseOutlineButtonStyle() {

  override fun computeSpinnerColor(theme : ThemeData): Int = 1

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder)

  override fun computeTextColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder)
}
