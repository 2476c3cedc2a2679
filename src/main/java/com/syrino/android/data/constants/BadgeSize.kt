/*
 * Defines badge sizes as ranked integers from MICRO (0) to LARGE (4) and steps a size up to the
 * next larger one.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import timber.log.Timber

@IntDef(
    BadgeSize.LARGE,
    BadgeSize.SMALL,
    BadgeSize.MEDIUM,
    BadgeSize.TINY,
    BadgeSize.MICRO
)
@Retention(AnnotationRetention.SOURCE)
annotation class BadgeSize {
    companion object {
        /**
         * The constants are declared out of numeric order; their values, not the declaration
         * order, set the rank.
         */
        const val LARGE = 4
        const val SMALL = 2
        const val MEDIUM = 3
        const val TINY = 1
        const val MICRO = 0

        /**
         * Each size maps to the one above it and LARGE stays LARGE; for example TINY (1) gives
         * SMALL (2). An unknown value is logged at debug level and gives MEDIUM.
         */
        fun getNextSizeUp(badgeSize: Int): Int = when (badgeSize) {
            LARGE -> LARGE
            SMALL -> MEDIUM
            MEDIUM -> LARGE
            TINY -> SMALL
            MICRO -> TINY
            else -> {
                Timber.d("Tried to convert badge size: $badgeSize to the next size up, but it's invalid!")
                MEDIUM
            }
        }
    }
}
