package com.syrino.android.data.constants

import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Weights of the left, center and right columns of a horizontal split. A column given
 * ConstraintSet.WRAP_CONTENT takes only the width of its content.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ColumnWidth.SPLIT_EVEN,
    ColumnWidth.FILL_LEFT,
    ColumnWidth.FILL_CENTER
)
annotation class ColumnWidth
{
    companion object
    {
        const val SPLIT_EVEN  = 0
        const val FILL_LEFT   = 2
        const val FILL_CENTER = 311

        fun getLeftWeight(@ColumnWidth width: Int): Int = when (width)
        {
            SPLIT_EVEN, FILL_LEFT -> 1
            else -> ConstraintSet.WRAP_CONTENT
        }

        fun getCenterWeight(@ColumnWidth width: Int): Int = when (width)
        {
            FILL_CENTER -> 1
            else -> ConstraintSet.WRAP_CONTENT
        }

        fun getRightWeight(@ColumnWidth width: Int): Int = when (width)
        {
            SPLIT_EVEN -> 1
            else -> ConstraintSet.WRAP_CONTENT
        }
    }
}
