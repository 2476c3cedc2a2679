/*
 * Source-retained int constants for a scroll axis, with a helper that picks the axis from the
 * deltas of one movement.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.math.abs

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ScrollDirection.HORIZONTAL,
    ScrollDirection.VERTICAL
)
annotation class ScrollDirection
{
    companion object
    {
        const val HORIZONTAL = 0
        const val VERTICAL   = 1

        // Ties go to VERTICAL: dx = 3, dy = -3 gives VERTICAL, while dx = -4, dy = 2 gives
        // HORIZONTAL.
        @ScrollDirection
        fun getDirectionFromDeltas(dx: Float, dy: Float): Int =
            if (abs(dx) > abs(dy)) HORIZONTAL else VERTICAL

        fun isHorizontal(@ScrollDirection direction: Int): Boolean = direction == HORIZONTAL
    }
}
