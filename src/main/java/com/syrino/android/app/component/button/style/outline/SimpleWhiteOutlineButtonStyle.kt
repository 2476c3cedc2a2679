/*
 * Outline style with buttonSize 1 and white text and stroke through ifDarkLight, keeping the base
 * spinner value of 1.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class SimpleWhiteOutlineButtonStyle : BaseOutlineButtonStyle() {

  override val buttonSize: Int = 1
  /**
   * Read through a getter because labelStyleResId is declared after it; it resolves to the same
   * TextStyle3 the base class uses.
   */
  override val textStyleResId: Int get() = labelStyleResId

  private val labelStyleResId: Int = R.style.TextStyle3

  override fun computeTextColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
}
