package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment

/**
 *
 * CLASS:           InternalOnboardingScreen
 *
 * DESCRIPTION:     The Screens representing the possible UI states in the Internal Onboarding (subprime) flow
 *
 * METHODS:         createScreenInstance: instantiates the screen type
 */
enum class InternalOnboardingScreen {
    NONE,                           // No screen being shown
    EXIT,                           // Exit the entire onboarding process

    DEBUG,                          // The Debug Screen is shown

    // PRIVATE SCREENS
    SCREENING_QUESTIONS,        // Display the screening questions screen for the network

    // ALL SCREENS

    MEMBERSHIP_STATUS,          // Display the membership status screen
    CANCEL_PROGRESS,            // Display the progress canceled screen
    PLAN_SELECTION,             // Display the plan/bundle selection screen
    PAYMENT_CONFIRMATION,       // Payment confirmation for money transactions
    PAYMENT_SUCCESS,            // Payment success screen
    WALLET_SELECTION,           // Show wallet selection screen
    WALLET_CONFIRMATION,        // Show the confirmation screen for billing and selected crypto wallet payment
    ALERT_PENDING_APPROVAL,     // Alert: your membership is pending approval
    ;

    /**
     * NONE, EXIT and DEBUG are markers rather than screens, so asking them for a fragment throws
     * IllegalArgumentException; callers must filter them out first.
     */
    fun createScreenInstance(): BaseInternalOnboardingFragment<*> {
        // One exception is built on every call, even for concrete screens, and is thrown only by
        // the three marker values.
        val exception = IllegalArgumentException("Not a concrete screen type")
        // The when has no else branch, so a new enum value will not compile until it is mapped
        // here or made to throw.
        return when (this) {
            NONE -> {throw exception }
            EXIT -> {throw exception }
            DEBUG -> {throw exception }
            // Every call returns a new fragment; instances are never cached or reused.
            SCREENING_QUESTIONS -> { return InternalScreeningQuestionsFragment() }
            MEMBERSHIP_STATUS -> { return InternalMembershipStatusFragment() }
            PLAN_SELECTION -> { return InternalPlanSelectionFragment() }
            PAYMENT_CONFIRMATION -> { return InternalPaymentFragment() }
            PAYMENT_SUCCESS -> { return InternalPaymentSuccessFragment() }
            WALLET_SELECTION -> { return InternalSelectWalletFragment() }
            WALLET_CONFIRMATION -> { return InternalWalletConfirmationFragment() }
            ALERT_PENDING_APPROVAL -> { return InternalAlertPendingApprovalOnlyFragment() }
            CANCEL_PROGRESS -> { return InternalCancelProgressFragment() }
        }
    }
}
