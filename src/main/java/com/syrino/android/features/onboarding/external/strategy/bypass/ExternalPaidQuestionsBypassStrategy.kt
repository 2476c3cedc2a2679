/*
 * Runs a single screening-questions step and then exits. begin opens SCREENING_QUESTIONS, and
 * goForward from it begins MEMBERSHIP_STATUS if bypassReturnTargetStrategy is NONE, or calls
 * finishBypass otherwise, with no approval alert in between. canGoForward on that screen follows
 * ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered, and createViewModel builds
 * ExternalQuestionsOnlyFragmentModel for it.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SCREENING_QUESTIONS
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalQuestionsOnlyFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPaidQuestionsBypassStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(SCREENING_QUESTIONS)
    }

    override fun goForward() {
        when (currentScreenType) {
            SCREENING_QUESTIONS -> {
                // The exit happens straight from the questions screen, so the NONE check sits here
                // rather than on an alert screen as in the approval variants.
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
     * With any required answer missing this returns false while on SCREENING_QUESTIONS. Every
     * other screen, including ones handled by the base class, returns true.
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
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
