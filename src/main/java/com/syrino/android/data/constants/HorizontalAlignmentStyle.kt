/*
 * Int constants for horizontal alignment, mapped either to view Gravity flags or to the
 * HorizontalAlignment enum.
 */
package com.syrino.android.data.constants

import android.annotation.SuppressLint
import android.view.Gravity
import androidx.annotation.IntDef
import com.syrino.android.app.component.HorizontalAlignment

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    HorizontalAlignmentStyle.LEFT,
    HorizontalAlignmentStyle.CENTER,
    HorizontalAlignmentStyle.RIGHT
)
annotation class HorizontalAlignmentStyle
{
    companion object
    {
        const val LEFT   = 0
        const val CENTER = 1
        const val RIGHT  = 2

        // Lint is silenced because LEFT and RIGHT are absolute gravities, not start and end, so
        // they do not flip in right-to-left layouts. Unknown styles map to LEFT.
        @SuppressLint("RtlHardcoded")
        fun mapStyleToGravity(@HorizontalAlignmentStyle style: Int): Int = when (style)
        {
            CENTER -> Gravity.CENTER_HORIZONTAL
            RIGHT -> Gravity.RIGHT
            else -> Gravity.LEFT
        }

        // Same mapping for the enum, where unknown styles also fall back to LEFT.
        fun mapStyleToAlignment(@HorizontalAlignmentStyle style: Int): HorizontalAlignment = when (style)
        {
            CENTER -> HorizontalAlignment.CENTER
            RIGHT -> HorizontalAlignment.RIGHT
            else -> HorizontalAlignment.LEFT
        }
    }
}
