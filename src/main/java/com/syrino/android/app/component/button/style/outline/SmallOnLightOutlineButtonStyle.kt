/*
 * Same colors and spinner value as OnLightOutlineButtonStyle (text_on_light through ifDarkLight
 * for stroke and text), but with buttonSize 1 instead of the inherited 0.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class SmallOnLightOutlineButtonStyle : BaseOutlineButtonStyle() {

  override val buttonSize: Int = 1

  override fun computeSpinnerColor(theme : ThemeData): Int = 1

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder)

  override fun computeTextColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder)
}
