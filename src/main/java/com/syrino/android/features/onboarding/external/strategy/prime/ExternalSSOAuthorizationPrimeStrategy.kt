/*
 * Runs the SSO authorization step of onboarding. begin shows the SSO_AUTH screen, createViewModel
 * builds its ExternalSSOAuthFragmentModel, and goForward from that screen hands control to the
 * COMPLETION strategy. For any other screen, both model creation and forward navigation fall back
 * to BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * An onboarding strategy which handles SSO Network authorization
 */
class ExternalSSOAuthorizationPrimeStrategy : BaseExternalStrategy() {
    // region Navigation
    /**
     * Initiates the [ExternalOnboardingScreen.SSO_AUTH] [BaseExternalOnboardingFragmentModel]
     */
    override fun begin(from: ExternalOnboardingScreen) {
        // The from argument is not read, so every entry into this strategy opens SSO_AUTH wherever
        // the user came from.
        navigateForwardTo(ExternalOnboardingScreen.SSO_AUTH)
    }

    /**
     * Forward is always allowed here; goForward below decides where forward leads.
     */
    override fun canGoForward(): Boolean = true

    // endregion

    // region Protected
    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            // Each call builds a new model bound to the given handler.
            ExternalOnboardingScreen.SSO_AUTH -> ExternalSSOAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
    // endregion

    // region IStrategy
    /**
     * Navigates to the next available [ExternalOnboardingScreen]
     */
    override fun goForward() = when (currentScreenType) {
        // Leaving SSO_AUTH starts another strategy instead of another screen here, so SSO_AUTH is
        // the only screen this strategy shows.
        ExternalOnboardingScreen.SSO_AUTH -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }
    // endregion
}
