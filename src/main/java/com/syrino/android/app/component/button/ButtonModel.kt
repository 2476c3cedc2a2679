/*
 * Holds the mutable state that a ButtonComponent renders: icon, text, sizing, alignment and style.
 * Text is treated as plain unless it is set through setHtmlText, which also raises the isHtmlText
 * flag.
 */
package com.syrino.android.app.component.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.HorizontallyAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
open class ButtonModel:
    BaseComponentModel<ButtonModel>(),
    HorizontallyAdjustableModel,
    HeightAdjustableModel {

    @DrawableRes var iconResId: Int = 0
    /**
     * An iconResId of zero means no icon, and zero is also the default.
     */
    val hasIcon: Boolean get() = iconResId != 0

    var isHtmlText: Boolean = false
    var buttonText: MNString = MNString.EMPTY
    fun hasText() = buttonText.isNotBlank()

    override var minimumWidth: MNDimen = MNDimen.EMPTY
    override var width: MNDimen = MNDimen.EMPTY

    override var minimumHeight: MNDimen = MNDimen.EMPTY
    override var height: MNDimen = MNDimen.EMPTY

    override var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.LEFT
    var componentStyle: ButtonComponentStyle = ButtonComponentStyle.EMPTY
    var iconAlignment: HorizontalAlignment = HorizontalAlignment.LEFT

    /**
     * Sets both fields together. Assigning buttonText directly leaves isHtmlText as it was, so
     * text assigned later is still rendered as HTML once the flag is set.
     */
    fun setHtmlText(htmlText: MNString) {
        this.buttonText = htmlText
        this.isHtmlText = true
    }
}
