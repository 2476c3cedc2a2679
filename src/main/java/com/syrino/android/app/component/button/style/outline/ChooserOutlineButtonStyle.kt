/*
 * Outline style with buttonSize 4, its own label text style, a 16dp corner radius resource, and
 * text and stroke colors chosen through ifDarkLight.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class ChooserOutlineButtonStyle : BaseOutlineButtonStyle() {

  override val buttonSize: Int = 4
  /**
   * This is a getter, not an initializer: labelStyleResId is declared below, so an initializer
   * would read it before it is set and get 0.
   */
  override val textStyleResId: Int get() = labelStyleResId

  private val labelStyleResId: Int = R.style.OnboardingChooserButton

  override val cornerRadius: Int = R.dimen.pixel_16dp

  override fun computeTextColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)

  override fun computeStrokeColor(theme : ThemeData): MNColor =
      ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)

}
