/*
 * String constants for the billing period of a bundle plan, plus a check for the recurring kinds.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(BundlePlanType.MONTH, BundlePlanType.YEAR, BundlePlanType.MONTH_YEAR, BundlePlanType.ONE_TIME)
annotation class BundlePlanType
{
    companion object
    {
        const val MONTH      = "month"
        const val YEAR       = "year"
        const val MONTH_YEAR = "month_year"
        const val ONE_TIME   = "one_time"

        // ONE_TIME, null and any other text give false. The match is exact and case-sensitive, so
        // "Month" is false.
        fun isInterval(type: String?): Boolean = type == MONTH || type == YEAR || type == MONTH_YEAR
    }
}
