/*
 * Runs a two-step flow: screening questions, then the pending-approval alert. begin opens
 * SCREENING_QUESTIONS, and goForward moves from the questions to the alert. Leaving the alert
 * either begins MEMBERSHIP_STATUS when bypassReturnTargetStrategy is NONE or calls finishBypass
 * otherwise. canGoForward reads the shared answer state in ExternalOnboarding.requestAccess rather
 * than anything held by this strategy. createViewModel uses the Only variants of the questions and
 * alert models.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.ALERT_PENDING_APPROVAL
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SCREENING_QUESTIONS
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalQuestionsOnlyFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPaidQuestionsAndApprovalBypassStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(SCREENING_QUESTIONS)
    }

    override fun goForward() {
        when (currentScreenType) {
            SCREENING_QUESTIONS -> {
                // The questions screen never exits the flow directly; the alert is always the next
                // step.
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
     * The gate applies only on the questions screen. For example, with one required question still
     * unanswered this returns false on SCREENING_QUESTIONS, but it returns true on
     * ALERT_PENDING_APPROVAL.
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
            SCREENING_QUESTIONS -> ExternalQuestionsOnlyFragmentModel(handler)
            ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
