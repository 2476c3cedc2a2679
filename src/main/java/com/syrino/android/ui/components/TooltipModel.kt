/*
 * Stores what a TooltipComponent shows: the tip text, text and box colours, and the horizontal
 * position the tip centres on. Each property has a private setter, so outside code changes them
 * through chainable methods that return this model. Each colour is chosen with ifDarkLight between
 * two options. applyStyle swaps both colours at once for a numbered preset. The companion
 * factories build price-saving tips from a string template and a percentage, picking a preset from
 * the selection and dark-mode flags.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class TooltipModel : BaseComponentModel<TooltipModel>()
{
    // region Properties
    // ---------------------------------------------------------------------------------------------
    var tipText: MNString = MNString.EMPTY
        /**
         * Outside code must use one of the three setTipText overloads, which accept a plain
         * string, a string resource or an existing MNString.
         */
        private set
    var textColor: MNColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        private set
    var boxColor: MNColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
        private set
    var xPosition: Int = 0
        /**
         * TooltipComponent.adjustTooltipToXPosition writes this after clamping. onRenderLayout
         * reads it to compute the left margin.
         */
        private set
    // endregion

    // region Getters and Setters
    // ---------------------------------------------------------------------------------------------
    fun hasTipText(): Boolean = tipText.isNotBlank()

    fun setTextColor(textColor: MNColor): TooltipModel
    {
        this.textColor = textColor
        return this
    }

    fun setBoxColor(boxColor: MNColor): TooltipModel
    {
        this.boxColor = boxColor
        return this
    }

    fun setXPosition(xPosition: Int): TooltipModel
    {
        this.xPosition = xPosition
        return this
    }

    fun setTipText(tipText: String): TooltipModel
    {
        this.tipText = MNString.fromString(tipText)
        return this
    }

    fun setTipText(@StringRes stringId: Int): TooltipModel
    {
        this.tipText = MNString.fromStringRes(stringId)
        return this
    }

    fun setTipText(tipText: MNString): TooltipModel
    {
        this.tipText = tipText
        return this
    }

    /**
     * Only these four properties are copied, into this existing instance, so holders of this model
     * see the new values without swapping objects.
     */
    fun copyModel(newModel: TooltipModel): TooltipModel
    {
        this.tipText = newModel.tipText
        this.textColor = newModel.textColor
        this.boxColor = newModel.boxColor
        this.xPosition = newModel.xPosition
        return this
    }
    // endregion

    // region Presets
    // ---------------------------------------------------------------------------------------------
    fun applyStyle(style: Int): TooltipModel
    {
        // Each branch sets both colours together. Any unlisted style takes the else branch, which
        // gives the same pair as the property defaults.
        when (style) {
            20 -> {
                textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                boxColor = ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder)
            }
            103 -> {
                textColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
                boxColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
            }
            106 -> {
                textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                boxColor = ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
            }
            else -> {
                textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                boxColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
            }
        }
        return this
    }
    // endregion

    companion object
    {
        // With @JvmStatic, Java callers can call these factories on TooltipModel itself instead of
        // through Companion.
        @JvmStatic
        fun createPriceSave(percentOff: Int): TooltipModel
        {
            return TooltipModel()
                .setTipText(MNString.fromStringRes(R.string.save_percent_template, percentOff))
                .applyStyle(20)
        }

        // Example: isDarkMode true, isSelected false and percentOff 15 give the
        // save_percent_template text filled with 15, with style 103.
        @JvmStatic
        fun createPriceSaveToggle(isDarkMode: Boolean, isSelected: Boolean, percentOff: Int): TooltipModel
        {
            val tip = TooltipModel()
            if (isSelected) {
                // This assigns the private-set property directly, which is allowed inside the
                // class. A selected tip uses the saving template and style 20 whatever the
                // dark-mode flag.
                tip.tipText = MNString.fromStringRes(R.string.saving_percent_template, percentOff)
                tip.applyStyle(20)
            } else {
                tip.tipText = MNString.fromStringRes(R.string.save_percent_template, percentOff)
                if (isDarkMode) {
                    tip.applyStyle(103)
                } else {
                    tip.applyStyle(106)
                }
            }
            return tip
        }
    }
}
