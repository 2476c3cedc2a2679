/*
 * Fill button style that overrides the inherited icon size, icon-to-text padding, button size and
 * text style with this button's own values.
 */
package com.syrino.android.features.profile.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen

open class ShowSimilaritiesButtonStyle : FillButtonStyle() {
    override val iconSize = 16
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)
    override val buttonSize = 1
    override val textStyleResId: Int = R.style.TextStyle4
}
