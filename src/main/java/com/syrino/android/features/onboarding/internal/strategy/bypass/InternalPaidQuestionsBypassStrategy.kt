/*
 * Shows one screen, SCREENING_QUESTIONS, which begin pushes. Forward is held until
 * InternalOnboarding.requestAccess reports every required question answered. After that, with no
 * bypassReturnTargetStrategy, MEMBERSHIP_STATUS is started; otherwise finishBypass restarts the
 * saved target strategy at its saved screen and runs bypassFinishedHandler. Any other screen falls
 * to the base, which begins a terminal failure.
 */
package com.syrino.android.features.onboarding.internal.strategy.bypass

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalQuestionsOnlyFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Questions-only gate: the user answers the bundle's profile questions, then returns to the bypass target (or the membership status).
 */
class InternalPaidQuestionsBypassStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.SCREENING_QUESTIONS)
    }

    override fun goForward()
    {
        when (currentScreenType)
        {
            // finishBypass is entered only with a target set, so its silent-pop branch is never
            // taken from here.
            InternalOnboardingScreen.SCREENING_QUESTIONS -> if (bypassReturnTargetStrategy == InternalOnboardingStrategy.NONE) beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS) else finishBypass()
            else -> super.goForward()
        }
    }

    /**
     * True on any other screen; on SCREENING_QUESTIONS with one required answer still missing it
     * is false.
     */
    override fun canGoForward(): Boolean = currentScreenType != InternalOnboardingScreen.SCREENING_QUESTIONS || InternalOnboarding.requestAccess.allRequiredQuestionsAnswered

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            InternalOnboardingScreen.SCREENING_QUESTIONS -> InternalQuestionsOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
