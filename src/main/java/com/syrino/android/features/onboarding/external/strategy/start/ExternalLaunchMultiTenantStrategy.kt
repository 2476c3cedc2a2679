/*
 * Runs the multi-tenant launch flow on top of BaseExternalStrategy. begin picks the entry screen,
 * then each goForward moves from splash to chooser to network search, and the last step starts the
 * network sign-up strategy. Screens it does not handle fall through to the base class, and resume
 * empties the shared ExternalOnboarding credentials.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLaunchMultiTenantStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        // NONE and SPLASH both open the splash. Any other entry point, for example NETWORK_SEARCH,
        // reaches the else branch and throws.
        when (from) {
            ExternalOnboardingScreen.NONE,
            ExternalOnboardingScreen.SPLASH -> navigateForwardTo(ExternalOnboardingScreen.SPLASH)
            ExternalOnboardingScreen.CHOOSER -> navigateForwardTo(ExternalOnboardingScreen.CHOOSER)
            else -> throw ExternalOnboardingNavigationException(currentStrategyType, from, "Unable to begin MT Launch from the specified screen.")
        }
    }

    override fun canGoBack() = when (currentScreenType) {
        // Back is refused on the chooser only; other screens follow the base rule.
        ExternalOnboardingScreen.CHOOSER -> false
        else -> super.canGoBack()
    }

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.SPLASH -> {
                // Drops the top stack entry before navigating on; removeLastOrNull does nothing on
                // an empty stack rather than throwing.
                screenStack.removeLastOrNull()
                navigateForwardTo(ExternalOnboardingScreen.CHOOSER)
            }
            ExternalOnboardingScreen.CHOOSER -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            ExternalOnboardingScreen.NETWORK_DISCOVERY -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            ExternalOnboardingScreen.NETWORK_SEARCH -> beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            else -> super.goForward()
        }
    }

    override fun resume() {
        super.resume()

        // Cleared after the base resume, so a return to this flow keeps no earlier credentials.
        ExternalOnboarding.userCredentials.clear()
    }
}
