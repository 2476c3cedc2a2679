package com.syrino.android.features.onboarding.internal.models.constants

/**
 *
 * CLASS:           InternalMembershipStatusStepState
 *
 * DESCRIPTION:     InternalMembershipStatusStepState is an enum that logically represents the state of
 *                  status items in the Membership Status Item List
 *
 * MAJOR METHODS: [isActive], [isError], [isComplete], [hasStarted]
 */
enum class InternalMembershipStatusStepState {
    NOT_STARTED,            // The step is not active and has not been completed either
    INCOMPLETE_ACTIVE,      // The step is active but not yet complete
    TROUBLE,                // Something went wrong with the step
    COMPLETE,               // The step is complete
    COMPLETE_ACTIVE;        // The step was previously started, canceled or completed, or has active problems, but is now re-started








    /**
     * True for every state except NOT_STARTED, so a TROUBLE step still counts as started.
     */
    val hasStarted: Boolean
        get() = when (this) {
            NOT_STARTED -> false
            COMPLETE, INCOMPLETE_ACTIVE, TROUBLE, COMPLETE_ACTIVE -> true
        }

    /**
     * COMPLETE is not active, but COMPLETE_ACTIVE is, so a finished step that is restarted reads
     * as both active and complete.
     */
    fun isActive(): Boolean = when (this) {
        NOT_STARTED, COMPLETE -> false
        INCOMPLETE_ACTIVE, TROUBLE, COMPLETE_ACTIVE -> true
    }

    fun isComplete(): Boolean = when (this) {
        NOT_STARTED, INCOMPLETE_ACTIVE, TROUBLE -> false
        COMPLETE, COMPLETE_ACTIVE -> true
    }

    /**
     * Only TROUBLE reports an error; the when has no else, so a new state fails to compile until
     * it is placed here.
     */
    fun isError(): Boolean = when (this) {
        NOT_STARTED, COMPLETE, INCOMPLETE_ACTIVE, COMPLETE_ACTIVE -> false
        TROUBLE -> true
    }
}
