/*
 * String constants for a subscription price's billing interval and the label a price tile shows
 * for it.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Retention(AnnotationRetention.SOURCE)
@StringDef(PlanInterval.MONTH, PlanInterval.YEAR)
annotation class PlanInterval
{
    companion object
    {
        const val MONTH = "month"
        const val YEAR  = "year"

        // Returns an unresolved MNString. Any interval other than month or year gives
        // MNString.EMPTY.
        fun getIntervalTextForPriceTile(@PlanInterval interval: String): MNString = when (interval)
        {
            MONTH -> MNString.fromStringRes(R.string.monthly)
            YEAR -> MNString.fromStringRes(R.string.annual)
            else -> MNString.EMPTY
        }
    }
}
