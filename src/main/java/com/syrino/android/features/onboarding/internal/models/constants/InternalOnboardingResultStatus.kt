package com.syrino.android.features.onboarding.internal.models.constants

/**
 *
 * CLASS:           InternalOnboardingResultStatus
 *
 * DESCRIPTION:     The terminal result returned by a finite cycle of the Internal Onboarding System
 */
enum class InternalOnboardingResultStatus {
    /**
     * SUCCESS and COMPLETED are separate terminal results, so callers must handle each one on its
     * own.
     */
    SUCCESS,
    ERROR,
    COMPLETED,
    CANCELED;
}
