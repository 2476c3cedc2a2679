/*
 * Shows the membership status screen as a dead end. begin opens it, forward is refused, goForward
 * does nothing, and only this screen's view model is built here.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Strategy to display membership details.
 * This strategy does not go forward
 *
 */
class ExternalMembershipStatusStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        // Navigation comes before clearNavigationHistory, the reverse of the completion strategy's
        // order. Back handling is not overridden and so follows the base class.
        navigateForwardTo(ExternalOnboardingScreen.MEMBERSHIP_STATUS)
        clearNavigationHistory()
    }

    override fun canGoForward() = false

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when(targetScreen) {
        // Any other screen type is delegated to the base factory.
        ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        // Do nothing. Nothing to go forward to.
    }
}
