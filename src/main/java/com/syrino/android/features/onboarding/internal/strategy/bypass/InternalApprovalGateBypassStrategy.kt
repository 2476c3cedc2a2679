/*
 * Shows one screen, ALERT_PENDING_APPROVAL, which begin pushes onto this strategy's stack. Forward
 * from it depends on bypassReturnTargetStrategy: with no target it starts MEMBERSHIP_STATUS,
 * otherwise finishBypass restarts the target strategy at bypassReturnTargetScreen in place of this
 * one and then runs bypassFinishedHandler. Any other screen reaches the base, where both goForward
 * and createViewModel begin a terminal failure.
 */
package com.syrino.android.features.onboarding.internal.strategy.bypass

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Approval-only gate: shows that the membership awaits the host's approval, then returns to the bypass target (or the membership status).
 */
class InternalApprovalGateBypassStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.ALERT_PENDING_APPROVAL)
    }

    override fun goForward()
    {
        when (currentScreenType)
        {
            // beginStrategy runs with its defaults, so popCurrent is false; finishBypass is
            // reached only with a target set, so its silent-pop branch is not taken from here.
            InternalOnboardingScreen.ALERT_PENDING_APPROVAL -> if (bypassReturnTargetStrategy == InternalOnboardingStrategy.NONE) beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS) else finishBypass()
            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            InternalOnboardingScreen.ALERT_PENDING_APPROVAL -> InternalAlertPendingApprovalOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
