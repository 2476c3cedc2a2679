/*
 * Closed set of singleton format keys in three sealed groups, so a when over TimeFormat, or over
 * any one group, can be exhaustive without an else branch.
 */
package com.syrino.android.app.time.format

sealed interface TimeFormat {
    sealed interface Relative : TimeFormat {
        object LONG_PAST : Relative
        object SHORT_PAST : Relative
        object LONG_FUTURE : Relative
    }

    sealed interface Standard : TimeFormat {
        object TIME : Standard
        object TIME_TZ : Standard
        object SHORT_DATE : Standard
        object MEDIUM_DATE : Standard
        object LONG_DATE : Standard
        object TINY_DATE : Standard
    }

    sealed interface Smart : TimeFormat {
        object SHORT_DATE : Smart
        object MEDIUM_DATE : Smart
        object LONG_DATE : Smart
    }
}
