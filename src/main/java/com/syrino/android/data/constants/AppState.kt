/*
 * Defines the app lifecycle states as a source-retained IntDef, checked by lint only. Boot phases
 * take 0 to 3, then ONBOARDING 10, PRE_NORMAL 20 and NORMAL 100, with ERROR 888 and FAILED 999
 * kept as separate outcomes.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
        AppState.UNINITIALIZED,
        AppState.PRE_BOOT,
        AppState.BOOT,
        AppState.ADVANCED_BOOT,
        AppState.ONBOARDING,
        AppState.PRE_NORMAL,
        AppState.NORMAL,
        AppState.ERROR,
        AppState.FAILED
)
annotation class AppState
{
    companion object
    {
        const val UNINITIALIZED = 0
        const val PRE_BOOT      = 1
        const val BOOT          = 2
        const val ADVANCED_BOOT = 3
        const val ONBOARDING    = 10
        const val PRE_NORMAL    = 20
        const val NORMAL        = 100
        const val ERROR         = 888
        const val FAILED        = 999

        // Returns a readable label per state; note FAILED gives "Failure State". Values outside
        // the nine constants, for example 50, fall to "Unknown State" rather than throwing.
        fun getDisplayString(@AppState state : Int) : String
        {
            return when(state) {
                UNINITIALIZED -> "Uninitialized State"
                PRE_BOOT -> "Pre-Boot State"
                BOOT -> "Boot State"
                ADVANCED_BOOT -> "Advanced Boot State"
                ONBOARDING -> "Onboarding State"
                PRE_NORMAL -> "Pre-Normal State"
                NORMAL -> "Normal State"
                ERROR -> "Error State"
                FAILED -> "Failure State"
                else -> "Unknown State"
            }
        }
    }
}
