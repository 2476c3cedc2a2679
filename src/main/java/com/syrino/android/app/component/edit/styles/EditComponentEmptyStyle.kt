/*
 * Sets every member of the edit style to a neutral value. Resource ids are getters that return
 * constants, the Dimens are created once per instance, and every colour method ignores the theme
 * it is given. A field using it shows TextStyle5 text with an empty background and stroke and no
 * extra spacing.
 */
package com.syrino.android.app.component.edit.styles

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * The style an edit field has until one is set: plain text appearances, no background, stroke,
 * padding or margins, and empty colours.
 */
class EditComponentEmptyStyle : EditComponentStyle {

    /**
     * The input, float, hint, message and limit text all use the same TextStyle5, so every part of
     * the field has one appearance until a real style is set.
     */
    override val inputTextStyleResId: Int get() = R.style.TextStyle5
    /**
     * Dimens() is built at construction and reused on each read, unlike the getter-backed resource
     * ids.
     */
    override val inputPadding: Dimens = Dimens()
    /**
     * The background drawable is empty_shape, and the minimum height below resolves through the
     * pixel_0dp dimension resource.
     */
    override val inputBackgroundResId: Int get() = R.drawable.empty_shape
    override val inputMinHeightResId: Int get() = R.dimen.pixel_0dp
    override val minLines: Int get() = 1
    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextStyleResId: Int get() = R.style.TextStyle5
    override val hintTextStyleResId: Int get() = R.style.TextStyle5
    override val hintPadding: Dimens = Dimens()
    override val rightIconMargins: Dimens = Dimens()
    override val leftMessageTextStyleResId: Int get() = R.style.TextStyle5
    override val rightMessageTextStyleResId: Int get() = R.style.TextStyle5
    override val inputLimitTextStyleResId: Int get() = R.style.TextStyle5

    /**
     * Each colour method returns MNColor.EMPTY whatever themeData holds, so switching themes does
     * not change this style.
     */
    override fun computeInputTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeHintTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeFloatTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    /**
     * The stroke also ignores the theme and comes from Stroke.empty().
     */
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.empty()
    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeRightMessageTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeRightIconColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeInputLimitTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY

    /**
     * All flags are false, so labels keep their case, both messages stay in place, and focus
     * changes leave the left message alone.
     */
    override val hasFixedFields: Boolean get() = false
    override val clearLeftMessageOnFocusGain: Boolean get() = false
    override val clearLeftMessageOnFocusLost: Boolean get() = false
    override val removeLeftMessage: Boolean get() = false
    override val removeRightMessage: Boolean get() = false
    override val floatTextIsAllCaps: Boolean get() = false
    override val hintIsAllCaps: Boolean get() = false
}
