/*
 * Models the state of one membership status step and derives four flags from it through exhaustive
 * when expressions, so adding a state forces every flag to be decided for it.
 */
package com.syrino.android.features.onboarding.external.models.constants

enum class ExternalMembershipStatusStepState
{
    NOT_STARTED,
    INCOMPLETE_ACTIVE,
    TROUBLE,
    COMPLETE,
    COMPLETE_ACTIVE;

    val hasStarted: Boolean
        get()
        {
            return when (this)
            {
                NOT_STARTED -> false
                INCOMPLETE_ACTIVE,
                TROUBLE,
                COMPLETE,
                COMPLETE_ACTIVE -> true
            }
        }

    // COMPLETE is the only started state that is not active; TROUBLE and both active states are
    // active.
    fun isActive(): Boolean
    {
        return when (this)
        {
            NOT_STARTED -> false
            INCOMPLETE_ACTIVE,
            TROUBLE,
            COMPLETE_ACTIVE -> true
            COMPLETE -> false
        }
    }

    // Only COMPLETE and COMPLETE_ACTIVE count; TROUBLE has started but is not complete.
    fun isComplete(): Boolean
    {
        return when (this)
        {
            NOT_STARTED -> false
            INCOMPLETE_ACTIVE,
            TROUBLE -> false
            COMPLETE,
            COMPLETE_ACTIVE -> true
        }
    }

    // TROUBLE is the only error state, and it still counts as started and active.
    fun isError(): Boolean
    {
        return when (this)
        {
            NOT_STARTED -> false
            INCOMPLETE_ACTIVE,
            COMPLETE,
            COMPLETE_ACTIVE -> false
            TROUBLE -> true
        }
    }
}
