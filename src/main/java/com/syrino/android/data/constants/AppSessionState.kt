/*
 * Defines the session states as Int constants and lists them in an IntDef, so lint can flag a raw
 * number passed where a session state is expected. getDisplayString turns a state into readable
 * text.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * SOURCE retention means the check exists only at compile time; at run time a session state is a
 * plain Int, and any value can be passed.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
        AppSessionState.UNINITIALIZED,
        AppSessionState.REFRESH_REQUIRED,
        AppSessionState.REFRESH_CONFIG_REQUIRED,
        AppSessionState.NETWORK_REQUIRED,
        AppSessionState.USER_REQUIRED,
        AppSessionState.READY,
        AppSessionState.ERROR)
annotation class AppSessionState
{
    companion object
    {
        // Setup states use 0–2 and blocking requirements use 10–11. READY is 100 and ERROR is 999.
        const val UNINITIALIZED = 0
        const val REFRESH_REQUIRED = 1
        const val REFRESH_CONFIG_REQUIRED = 2
        const val NETWORK_REQUIRED = 10
        const val USER_REQUIRED = 11
        const val READY = 100
        const val ERROR = 999

        // Unlisted values return "Unknown State" rather than failing.
        fun getDisplayString(@AppSessionState status: Int): String
        {
            // Each listed constant has its own text; for example, 10 gives "Network Required
            // State".
            return when (status) {
                UNINITIALIZED -> "Uninitialized State"
                REFRESH_REQUIRED -> "Refresh Required State"
                REFRESH_CONFIG_REQUIRED -> "Refresh App Config Required State"
                NETWORK_REQUIRED -> "Network Required State"
                USER_REQUIRED -> "User Required State"
                READY -> "Ready State"
                ERROR -> "Error State"
                else -> "Unknown State"
            }
        }
    }
}
