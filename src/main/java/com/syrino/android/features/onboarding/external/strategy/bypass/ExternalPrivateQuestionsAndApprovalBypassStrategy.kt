/*
 * Runs the same questions-then-approval sequence as the paid variant, but builds
 * ExternalScreeningQuestionsFragmentModel and ExternalAlertPendingApprovalFragmentModel instead of
 * the Only models. begin opens SCREENING_QUESTIONS and goForward steps to ALERT_PENDING_APPROVAL.
 * Leaving the alert starts MEMBERSHIP_STATUS when bypassReturnTargetStrategy is NONE, or calls
 * finishBypass otherwise. Progress past the questions depends on shared state in
 * ExternalOnboarding.requestAccess.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.ALERT_PENDING_APPROVAL
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SCREENING_QUESTIONS
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPrivateQuestionsAndApprovalBypassStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(SCREENING_QUESTIONS)
    }

    override fun goForward() {
        when (currentScreenType) {
            SCREENING_QUESTIONS -> {
                // There is no exit from the questions screen; the alert always follows.
                navigateForwardTo(ALERT_PENDING_APPROVAL)
            }
            ALERT_PENDING_APPROVAL -> {
                if (bypassReturnTargetStrategy == ExternalOnboardingStrategy.NONE) {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                } else {
                    finishBypass()
                }
            }
            else -> {
                super.goForward()
            }
        }
    }

    /**
     * The result is evaluated against the current screen on each call. For example, once the flow
     * has navigated to the alert this returns true even if requestAccess still reports unanswered
     * questions.
     */
    override fun canGoForward(): Boolean = if (currentScreenType == SCREENING_QUESTIONS) {
        ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered
    } else {
        true
    }

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            SCREENING_QUESTIONS -> ExternalScreeningQuestionsFragmentModel(handler)
            ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
