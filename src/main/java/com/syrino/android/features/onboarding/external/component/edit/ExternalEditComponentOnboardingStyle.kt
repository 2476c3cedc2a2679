/*
 * Implements EditComponentStyle in full as a concrete class. The onboarding variants in this
 * package subclass it and override only what differs, most often computeInputStroke. Fixed look
 * values are resource ids for styles, dimens and drawables. Colours are computed on each call from
 * ThemeData or from ifDarkLight, which picks between a pair of colours.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke
import com.syrino.android.extensions.ifDarkLight

/**
 * Edit field look on the onboarding screens: a filled, rounded field with a floating label and a
 * message line below. The focused, warning and success variants change only the stroke and the
 * message colour.
 */
open class ExternalEditComponentOnboardingStyle : EditComponentStyle {

    override val inputTextStyleResId: Int get() = R.style.TextStyle3_Grey1_Regular
    /**
     * inputPadding and the other Dimens values are built once per style object, unlike the getter
     * properties, which return a resource id on each call.
     */
    override val inputPadding: Dimens = Dimens.singleRes(R.dimen.pixel_12dp)
    override val inputBackgroundResId: Int get() = R.drawable.rounded_rectangle_4dp_fill
    override val inputMinHeightResId: Int get() = R.dimen.pixel_48dp
    override val minLines: Int get() = 1
    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextStyleResId: Int get() = R.style.TextStyle4_Grey3_Regular
    override val hintTextStyleResId: Int get() = R.style.TextStyle3_Grey4_Regular
    override val hintPadding: Dimens = Dimens()
    override val rightIconMargins: Dimens = Dimens.singleRes(R.dimen.pixel_12dp)
    override val leftMessageTextStyleResId: Int get() = R.style.TextStyle4_Color14_Regular
    override val rightMessageTextStyleResId: Int get() = R.style.TextStyle4_Grey3_Regular
    override val inputLimitTextStyleResId: Int get() = R.style.TextStyle5_Grey4_Regular

    /**
     * ifDarkLight chooses white or grey_1 here, and the settings styles replace this choice with a
     * fixed colour.
     */
    override fun computeInputTextColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.white, MNColor.grey_1)
    override fun computeHintTextColor(themeData: ThemeData): MNColor = MNColor.grey_4
    override fun computeFloatTextColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.grey_3)
    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.grey_2, MNColor.white)
    /**
     * There is no outline by default. Each subclass shown gives a visible stroke through
     * Stroke.createDefaultWidth.
     */
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.empty()
    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor = MNColor.grey_4
    /**
     * The right-hand message follows the link colour from ThemeData, so it changes with the
     * network's theme.
     */
    override fun computeRightMessageTextColor(themeData: ThemeData): MNColor = themeData.getLinkColor()
    override fun computeRightIconColor(themeData: ThemeData): MNColor = MNColor.grey_4
    override fun computeInputLimitTextColor(themeData: ThemeData): MNColor = MNColor.grey_4
    /**
     * color_14 is also the colour ExternalEditComponentWarningStyle uses for its stroke and
     * message, so an over-limit count matches the error look.
     */
    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor = MNColor.color_14

    /**
     * All of these flags start false, and ExternalEditComponentFocusedStyle turns
     * clearLeftMessageOnFocusGain on.
     */
    override val hasFixedFields: Boolean get() = false
    override val clearLeftMessageOnFocusGain: Boolean get() = false
    override val clearLeftMessageOnFocusLost: Boolean get() = false
    override val removeLeftMessage: Boolean get() = false
    override val removeRightMessage: Boolean get() = false
    override val floatTextIsAllCaps: Boolean get() = false
    override val hintIsAllCaps: Boolean get() = false
}
