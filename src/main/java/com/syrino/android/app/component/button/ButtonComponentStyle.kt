/*
 * Describes how a button is styled. It holds fixed text, size and icon values, and its colors are
 * computed from the current theme each time ButtonComponent renders. The corner radius is derived
 * from buttonSize. EMPTY is a fallback that returns empty colors for every color method except the
 * spinner.
 */
package com.syrino.android.app.component.button

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData

interface ButtonComponentStyle {
    val textStyleResId: Int
    val textIsAllCaps: Boolean
    val buttonSize: Int
    val iconSize: Int
    val iconTextPadding: MNDimen

    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
    fun computeStrokeColor(theme: ThemeData): MNColor
    fun computeSpinnerColor(theme: ThemeData): Int

    /**
     * A buttonSize of 1 gets the 3dp radius resource. Every other size, including EMPTY's 3, gets
     * 4dp.
     */
    val cornerRadius: Int
        get() = if (buttonSize == 1) R.dimen.pixel_3dp else R.dimen.pixel_4dp

    @StabilityInferred(parameters = 0)
    object EMPTY : ButtonComponentStyle {
        override val textStyleResId: Int = R.style.TextStyle1
        override val textIsAllCaps: Boolean = false
        override val buttonSize: Int = 3
        override val iconSize: Int = 4
        override val iconTextPadding: MNDimen = MNDimen.EMPTY

        override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.EMPTY
        override fun computeTextColor(theme: ThemeData): MNColor = MNColor.EMPTY
        override fun computeIconColor(theme: ThemeData): MNColor = MNColor.EMPTY
        /**
         * An empty stroke color makes ButtonComponent remove the border rather than draw one.
         */
        override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY
        override fun computeSpinnerColor(theme: ThemeData): Int = 1
    }
}
