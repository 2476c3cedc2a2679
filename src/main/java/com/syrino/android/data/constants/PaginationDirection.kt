/*
 * Int constants for which way a paged list loads next, with a log label for each.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    PaginationDirection.RESET,
    PaginationDirection.BACKWARD,
    PaginationDirection.FORWARD
)
annotation class PaginationDirection
{
    companion object
    {
        // RESET is -1 so that it stays apart from the two real directions, 0 and 1.
        const val RESET = -1
        const val BACKWARD = 0
        const val FORWARD = 1

        // Unmatched values give "Unknown" without the number.
        fun getLogString(@PaginationDirection direction: Int): String = when (direction)
        {
            RESET -> "Reset"
            BACKWARD -> "Backward"
            FORWARD -> "Forward"
            else -> "Unknown"
        }
    }
}
