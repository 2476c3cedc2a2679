package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalNoOpStrategy
import com.syrino.android.features.onboarding.internal.strategy.bypass.InternalApprovalGateBypassStrategy
import com.syrino.android.features.onboarding.internal.strategy.bypass.InternalPaidQuestionsBypassStrategy
import com.syrino.android.features.onboarding.internal.strategy.bypass.InternalQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalCancelProgressStrategy
import com.syrino.android.features.onboarding.internal.strategy.routing.InternalGateRoutingStrategy
import com.syrino.android.features.onboarding.internal.strategy.routing.InternalPaidTailRoutingStrategy
import com.syrino.android.features.onboarding.internal.strategy.start.InternalLaunchOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.start.InternalResumeOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalCompletionStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalMembershipStatusStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailMoneyStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailWeb3Strategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPlanModificationStrategy

/**
 *
 * CLASS:           InternalOnboardingStrategy
 *
 * DESCRIPTION:     The object containing all the internal onboarding strategies that can be followed
 *
 * METHODS:         createStrategyInstance: instantiate the given strategy type
 *
 * NOTES:           All strategies become their corresponding class upon creation with <createStrategyInstance>
 *                  The two strategies considered "prime" in the InternalOnboarding system are
 *                  <LAUNCH_INTERNAL_ONBOARDING> and <RESUME_INTERNAL_ONBOARDING>.
 */

enum class InternalOnboardingStrategy {
    // PRIME STRATEGIES

    LAUNCH_INTERNAL_ONBOARDING,     // Launch the Internal Onboarding module
    RESUME_INTERNAL_ONBOARDING,     // Resume the Internal Onboarding module at the last point reached

    // SUBPRIME STRATEGIES

    COMPLETION,                     // This strategy is active when we reach the end of internal onboarding

    // PAID TAIL STRATEGIES
    PAID_TAIL_MONEY,                // The Paid Tail (Money) strategy is activated when we are entering an online paid payment collection process
    PAID_TAIL_WEB3,                 // The Paid Tail (CryptoWallet) strategy is activated when we are entering a blockchain paid payment collection process

    PLAN_MODIFICATION,              // This strategy is active from the time of the user's first choices of plan to complete

    MEMBERSHIP_STATUS,              // The Membership Status Strategy is active when we must assist membership issues

    // APPROVAL GATES STRATEGIES
    QUESTIONS_GATE,                 // Flow where the user must answer questions only
    APPROVAL_ONLY,                  // Flow requiring approval only
    QUESTIONS_AND_APPROVAL,         // The flow defined by: The user must answer questions and wait for approval

    PRIVATE_QUESTIONS_AND_APPROVAL, // The flow defined by: The user must answer questions and wait for approval

    // EXIT STRATEGIES

    CANCEL_PROGRESS,                // When the user wants to exit Onboarding, we trigger this strategy

    INTERNAL_GATES,                 // The user needs to go through gates of one kind or another

    PAID_TAIL,                      // Paid Tail routing strategy

    NONE,                           // The strategy is empty / does nothing
    ABORT,                          // Stop Internal Onboarding with an ERROR immediately
    ;

    /**
     * Only the launch and resume strategies are prime; every other value is listed explicitly, so
     * a new value must be classified here before it compiles.
     */
    fun isPrimeStrategy() = when(this) {
        LAUNCH_INTERNAL_ONBOARDING, RESUME_INTERNAL_ONBOARDING -> true
        NONE, ABORT, COMPLETION, MEMBERSHIP_STATUS,
        PAID_TAIL_MONEY, PAID_TAIL_WEB3, PLAN_MODIFICATION,
        QUESTIONS_AND_APPROVAL, QUESTIONS_GATE, APPROVAL_ONLY,
        INTERNAL_GATES, PRIVATE_QUESTIONS_AND_APPROVAL, CANCEL_PROGRESS, PAID_TAIL -> false
    }

    companion object {
        /**
         * Maps a live strategy back to its enum value. Because of the else branch, unmapped
         * classes report NONE. PRIVATE_QUESTIONS_AND_APPROVAL is built as a no-op and also comes
         * back as NONE.
         */
        fun getEnumeratedType(currentStrategy : BaseInternalStrategy): InternalOnboardingStrategy {
            return when (currentStrategy) {
                is InternalNoOpStrategy -> NONE

                is InternalAbortStrategy -> ABORT

                is InternalLaunchOnboardingStrategy ->  LAUNCH_INTERNAL_ONBOARDING
                is InternalResumeOnboardingStrategy ->  RESUME_INTERNAL_ONBOARDING

                is InternalMembershipStatusStrategy ->  MEMBERSHIP_STATUS
                is InternalCompletionStrategy ->        COMPLETION

                is InternalPaidTailMoneyStrategy ->     PAID_TAIL_MONEY
                is InternalPaidTailWeb3Strategy ->      PAID_TAIL_WEB3

                is InternalPlanModificationStrategy ->  PLAN_MODIFICATION


                // GATE STRATEGIES
                is InternalQuestionsAndApprovalBypassStrategy ->    QUESTIONS_AND_APPROVAL
                is InternalPaidQuestionsBypassStrategy ->           QUESTIONS_GATE
                is InternalApprovalGateBypassStrategy ->            APPROVAL_ONLY
                is InternalGateRoutingStrategy ->                   INTERNAL_GATES

                is InternalPaidTailRoutingStrategy -> PAID_TAIL

                is InternalCancelProgressStrategy -> CANCEL_PROGRESS

                else -> NONE
            }
        }
    }

    /**
     * Each call builds a new strategy object. This is the inverse of getEnumeratedType only where
     * both sides map the same class.
     */
    fun createStrategyInstance(): BaseInternalStrategy {
        return when (this) {
            NONE -> { return InternalNoOpStrategy() }

            ABORT -> { return InternalAbortStrategy() }

            LAUNCH_INTERNAL_ONBOARDING -> { return InternalLaunchOnboardingStrategy() }
            RESUME_INTERNAL_ONBOARDING -> { return InternalResumeOnboardingStrategy() }

            COMPLETION -> { return InternalCompletionStrategy() }

            MEMBERSHIP_STATUS -> { return InternalMembershipStatusStrategy() }

            PAID_TAIL_MONEY -> { return InternalPaidTailMoneyStrategy() }
            PAID_TAIL_WEB3 -> { return InternalPaidTailWeb3Strategy() }

            PLAN_MODIFICATION -> { return InternalPlanModificationStrategy() }

            // GATE STRATEGIES
            QUESTIONS_AND_APPROVAL -> { return InternalQuestionsAndApprovalBypassStrategy() }
            // QUESTIONS_GATE builds the paid-questions bypass, so here it always means the paid
            // questions gate.
            QUESTIONS_GATE -> { return InternalPaidQuestionsBypassStrategy() }
            APPROVAL_ONLY -> { return InternalApprovalGateBypassStrategy() }
            // INTERNAL_GATES builds a routing strategy, not a bypass; it picks which gate flow
            // follows.
            INTERNAL_GATES -> { return InternalGateRoutingStrategy() }

            // No dedicated private strategy; falls back to the no-op strategy
            PRIVATE_QUESTIONS_AND_APPROVAL -> { return InternalNoOpStrategy() }

            // getEnumeratedType maps this class back to CANCEL_PROGRESS, so a running
            // cancel-progress strategy reports CANCEL_PROGRESS.
            CANCEL_PROGRESS -> return InternalCancelProgressStrategy()

            // PAID_TAIL is the router, while PAID_TAIL_MONEY and PAID_TAIL_WEB3 are the concrete
            // payment flows it can lead to.
            PAID_TAIL -> return InternalPaidTailRoutingStrategy()
        }
    }
}
