/*
 * Runs a one-screen detour to ACCOUNT_MANAGEMENT: begin pushes that screen, createViewModel
 * supplies its model, and going forward from it pops this strategy so the strategy below takes
 * over again. Any other screen is left to the base strategy.
 */
package com.syrino.android.features.onboarding.external.strategy.circular

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Shows the account management screen and then returns to the strategy it was opened from.
 */
class ExternalAccountManagementCircularStrategy : BaseExternalStrategy() {
    /**
     * The from screen is ignored; the detour always opens on account management.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.ACCOUNT_MANAGEMENT)
    }

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            // Forward from the only screen ends the detour rather than pushing another screen.
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> popStrategy()
            else -> super.goForward()
        }
    }
}
