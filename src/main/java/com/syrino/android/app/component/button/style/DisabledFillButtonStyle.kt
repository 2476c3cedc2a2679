/*
 * Inherits every FillButtonStyle value but draws the background from
 * theme.buttonColor.toDisabledColor().
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class DisabledFillButtonStyle : FillButtonStyle() {

  override fun computeBackgroundColor(theme : ThemeData): MNColor =
      theme.buttonColor.toDisabledColor()
}
