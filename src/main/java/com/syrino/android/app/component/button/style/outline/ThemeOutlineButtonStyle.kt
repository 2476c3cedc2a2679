/*
 * Outline style whose text, like its inherited stroke, is theme.buttonColor.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class ThemeOutlineButtonStyle : BaseOutlineButtonStyle() {

  override fun computeTextColor(theme : ThemeData): MNColor =
      theme.buttonColor
}
