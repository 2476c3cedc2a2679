/*
 * Int states of deep-link handling, numbered 0 to 5, with a readable name for each.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    DeepLinkState.UNINITIALIZED,
    DeepLinkState.READY,
    DeepLinkState.BRANCH_PENDING,
    DeepLinkState.HANDLING,
    DeepLinkState.DEFERRED,
    DeepLinkState.SESSION_PENDING
)
annotation class DeepLinkState
{
    companion object
    {
        // The values are consecutive from 0, so a new state must take a free number and also be
        // added to the IntDef list above.
        const val UNINITIALIZED   = 0
        const val READY           = 1
        const val BRANCH_PENDING  = 2
        const val HANDLING        = 3
        const val DEFERRED        = 4
        const val SESSION_PENDING = 5

        // Numbers outside 0 to 5 give "Unknown State", which does not include the number itself.
        fun getDisplayString(@DeepLinkState state: Int): String = when (state)
        {
            UNINITIALIZED -> "Uninitialized State"
            READY -> "Ready State"
            BRANCH_PENDING -> "Branch Pending State"
            HANDLING -> "Handling State"
            DEFERRED -> "Deferred State"
            SESSION_PENDING -> "Session Pending State"
            else -> "Unknown State"
        }
    }
}
