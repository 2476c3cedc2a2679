/*
 * Gives a multiline edit component a fixed look: a two-line minimum, text style resource ids, and
 * no fill or outline. Colors are picked per theme through ifDarkLight. Light mode always uses
 * semantic_placeholder, and dark mode uses a grey or color_14. The left message is kept across
 * focus changes, while the right message is removed.
 */
package com.syrino.android.features.ai.component.edit.style

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke
import com.syrino.android.extensions.ifDarkLight

class EditComponentSettingsMultilineStyle : EditComponentStyle {

    override val inputTextStyleResId: Int
        get() = R.style.TextStyle3_Grey1_Regular
    override val inputPadding: Dimens = Dimens()
    override val inputBackgroundResId: Int
        get() = R.drawable.empty_shape
    override val inputMinHeightResId: Int
        get() = R.dimen.pixel_0dp
    /**
     * Because the minimum height resource is 0dp, this two-line minimum is the only height floor
     * the style sets.
     */
    override val minLines: Int
        get() = 2

    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextStyleResId: Int
        get() = R.style.TextStyle5_Grey3_Regular

    override val hintTextStyleResId: Int
        get() = R.style.TextStyle3_Grey5_Regular
    override val hintPadding: Dimens = Dimens()

    override val rightIconMargins: Dimens = Dimens()

    override val leftMessageTextStyleResId: Int
        get() = R.style.TextStyle4_Color14_Regular
    override val rightMessageTextStyleResId: Int
        get() = R.style.TextStyle5

    override val inputLimitTextStyleResId: Int
        get() = R.style.TextStyle5

    /**
     * In light mode, input, hint, float and left message text all share semantic_placeholder. Only
     * dark mode tells them apart: grey_1 for input, grey_6 for hint, grey_4 for float and color_14
     * for the left message.
     */
    override fun computeInputTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(
            if_light = MNColor.semantic_placeholder,
            if_dark = MNColor.grey_1
        )
    }

    override fun computeHintTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(
            if_light = MNColor.semantic_placeholder,
            if_dark = MNColor.grey_6
        )
    }

    override fun computeFloatTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(
            if_light = MNColor.semantic_placeholder,
            if_dark = MNColor.grey_4
        )
    }

    /**
     * The EMPTY background and empty stroke match the empty_shape drawable, so this style gives
     * the field no fill and no outline.
     */
    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputStroke(themeData: ThemeData): Stroke {
        return Stroke.empty()
    }

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(
            if_light = MNColor.semantic_placeholder,
            if_dark = MNColor.color_14
        )
    }

    override fun computeRightMessageTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeRightIconColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputLimitTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override val hasFixedFields: Boolean
        get() = true

    override val clearLeftMessageOnFocusGain: Boolean
        get() = false

    override val clearLeftMessageOnFocusLost: Boolean
        get() = false

    override val removeLeftMessage: Boolean
        get() = false

    /**
     * The right message is removed and its color is EMPTY. The left message stays and is cleared
     * on neither focus gain nor focus loss.
     */
    override val removeRightMessage: Boolean
        get() = true

    override val floatTextIsAllCaps: Boolean
        get() = false

    override val hintIsAllCaps: Boolean
        get() = false
}
