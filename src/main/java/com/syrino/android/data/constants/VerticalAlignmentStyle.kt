/*
 * Source-retained int constants for vertical alignment, translated either to an Android Gravity
 * flag or to a bias value from 0 to 1.
 */
package com.syrino.android.data.constants

import android.view.Gravity
import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    VerticalAlignmentStyle.TOP,
    VerticalAlignmentStyle.CENTER,
    VerticalAlignmentStyle.BOTTOM
)
annotation class VerticalAlignmentStyle
{
    companion object
    {
        const val TOP    = 0
        const val CENTER = 1
        const val BOTTOM = 2

        // Anything that is neither CENTER nor BOTTOM, including out-of-range ints, maps to
        // Gravity.TOP.
        fun mapStyleToGravity(@VerticalAlignmentStyle style: Int): Int = when (style)
        {
            CENTER -> Gravity.CENTER_VERTICAL
            BOTTOM -> Gravity.BOTTOM
            else -> Gravity.TOP
        }

        // Bias runs from 0 at the top to 1 at the bottom, with the same fallback to top as
        // mapStyleToGravity.
        fun mapStyleToBias(@VerticalAlignmentStyle style: Int): Float = when (style)
        {
            CENTER -> 0.5f
            BOTTOM -> 1.0f
            else -> 0.0f
        }
    }
}
