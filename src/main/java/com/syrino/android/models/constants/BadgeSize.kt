/*
 * Source-retained IntDef of four badge sizes, 0 to 3, with a helper that steps a size up.
 */
package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import timber.log.Timber

@Retention(AnnotationRetention.SOURCE)
@IntDef(BadgeSize.TINY, BadgeSize.SMALL, BadgeSize.MEDIUM, BadgeSize.LARGE)
annotation class BadgeSize
{
    companion object
    {

        const val TINY = 0

        const val SMALL = 1

        const val MEDIUM = 2

        const val LARGE = 3

        // Steps up one size and caps at LARGE: TINY gives SMALL, MEDIUM and LARGE both give LARGE.
        // An invalid value such as 7 is logged at debug level and then reaches the final return.
        fun getNextSizeUp(badgeSize: Int): Int
        {
            when (badgeSize)
            {
                TINY -> return SMALL
                SMALL -> return MEDIUM
                MEDIUM,
                LARGE -> return LARGE
                else -> Timber.d("Tried to convert badge size: $badgeSize to the next size up, but it's invalid!")
            }
            return MEDIUM
        }
    }
}
