/*
 * Defines the allowed app-config states as an IntDef with SOURCE retention, so lint checks that
 * annotated Int values come from these constants, but nothing survives to runtime. Fetch phases
 * take 1 to 3, READY is 100 and FAILURE is 200.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
        AppConfigState.UNINITIALIZED,
        AppConfigState.FIRST_FETCH,
        AppConfigState.NORMAL_FETCH,
        AppConfigState.RETRY_FETCH,
        AppConfigState.READY,
        AppConfigState.FAILURE)
annotation class AppConfigState
{
    companion object
    {
        const val UNINITIALIZED = 0
        const val FIRST_FETCH   = 1
        const val NORMAL_FETCH  = 2
        const val RETRY_FETCH   = 3
        const val READY         = 100
        const val FAILURE       = 200

        // Maps a state to a label for display, for example 100 gives "Ready State"; any unlisted
        // value, such as 4, gives "Unknown State".
        fun getDisplayString(@AppConfigState status : Int) : String
        {
            return when(status)
            {
                UNINITIALIZED -> "Uninitialized State"
                FIRST_FETCH -> "First Fetch State"
                NORMAL_FETCH -> "Normal Fetch State"
                RETRY_FETCH -> "Retry Fetch State"
                READY -> "Ready State"
                FAILURE -> "Failure State"
                else -> "Unknown State"
            }
        }

    }
}
