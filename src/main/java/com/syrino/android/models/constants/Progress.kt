package com.syrino.android.models.constants

/**
 * Progress bar values in percent (0..100). A total of zero or less gives -1, meaning no progress
 * to show; a current value outside 0..total is clamped.
 */
object Progress
{
    private const val NONE = -1
    private const val MAX = 100

    @JvmStatic
    fun computeFromFraction(current: Int, total: Int): Int =
        if (total <= 0) NONE else (current.coerceIn(0, total) * MAX) / total
}
