/*
 * Defines one visual state of an edit field as read-only values: style, drawable and dimension
 * resource ids, Dimens paddings and margins, and Boolean behaviour switches. Colours and the
 * stroke are computed from the ThemeData passed in, so one style follows whatever theme the caller
 * supplies. The interface holds no state, and each implementation answers every member.
 */
package com.syrino.android.app.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * The look of an edit field in one state (default, focused, error, success): text appearances,
 * paddings, margins, colours computed from the theme, and which messages show.
 */
interface EditComponentStyle
{
    // Members ending in ResId hold Android resource ids for styles, drawables or dimensions, not
    // pixel or colour values.
    val inputTextStyleResId: Int
    val inputPadding: Dimens
    val inputBackgroundResId: Int
    val inputMinHeightResId: Int
    val minLines: Int
    val floatLayoutMargins: Dimens
    val floatTextStyleResId: Int
    val hintTextStyleResId: Int
    val hintPadding: Dimens
    val rightIconMargins: Dimens
    val leftMessageTextStyleResId: Int
    val rightMessageTextStyleResId: Int
    val inputLimitTextStyleResId: Int

    // Each compute call takes the theme as an argument and does not hold on to it between calls.
    fun computeInputTextColor(themeData: ThemeData): MNColor
    fun computeHintTextColor(themeData: ThemeData): MNColor
    fun computeFloatTextColor(themeData: ThemeData): MNColor
    fun computeInputBackgroundColor(themeData: ThemeData): MNColor
    fun computeInputStroke(themeData: ThemeData): Stroke
    fun computeLeftMessageTextColor(themeData: ThemeData): MNColor
    fun computeRightMessageTextColor(themeData: ThemeData): MNColor
    fun computeRightIconColor(themeData: ThemeData): MNColor
    fun computeInputLimitTextColor(themeData: ThemeData): MNColor
    fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor

    // These flags turn per-state behaviour on or off, such as clearing the left message when focus
    // changes or showing labels in capitals.
    val hasFixedFields: Boolean
    val clearLeftMessageOnFocusGain: Boolean
    val clearLeftMessageOnFocusLost: Boolean
    val removeLeftMessage: Boolean
    val removeRightMessage: Boolean
    val floatTextIsAllCaps: Boolean
    val hintIsAllCaps: Boolean
}
