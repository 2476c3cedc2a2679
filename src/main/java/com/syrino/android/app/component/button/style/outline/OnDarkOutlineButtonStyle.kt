/*
 * Outline style that passes white to ifDarkLight for both stroke and text and sets the spinner to
 * 0, while background and icon stay as in BaseOutlineButtonStyle.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnDarkOutlineButtonStyle : BaseOutlineButtonStyle() {

  override fun computeSpinnerColor(theme : ThemeData): Int = 0

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

  override fun computeTextColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
}
