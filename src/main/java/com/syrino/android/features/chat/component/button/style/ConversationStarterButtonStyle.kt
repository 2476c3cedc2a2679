/*
 * Sets up a fill-style button variant with its own text style, a size setting of 1, an icon size
 * of 16 and 8dp padding between icon and text.
 */
package com.syrino.android.features.chat.component.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen

open class ConversationStarterButtonStyle() : FillButtonStyle()
{
    override val textStyleResId: Int = R.style.TextStyle5
    override val buttonSize: Int = 1
    override val iconSize: Int = 16
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)
}
