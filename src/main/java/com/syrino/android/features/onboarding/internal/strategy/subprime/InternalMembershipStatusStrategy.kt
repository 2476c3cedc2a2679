/*
 * Shows the membership status screen as a final stop. begin navigates to MEMBERSHIP_STATUS and
 * then clears the navigation history. canGoForward is false and goForward does nothing.
 * createViewModel builds an InternalMembershipStatusFragmentModel for that screen and leaves every
 * other screen to the base class.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class InternalMembershipStatusStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.MEMBERSHIP_STATUS)
        // Called after navigateForwardTo, so the history is cleared once MEMBERSHIP_STATUS has
        // been navigated to.
        clearNavigationHistory()
    }

    override fun canGoForward(): Boolean
    {
        return false
    }

    /**
     * Overridden empty, without calling super, so the base forward handling never runs from this
     * strategy.
     */
    override fun goForward()
    {
        // nothing to do here
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            // The model gets the same SubscriptionHandler that was passed in.
            InternalOnboardingScreen.MEMBERSHIP_STATUS -> InternalMembershipStatusFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
