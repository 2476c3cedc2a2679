/*
 * Runs the single-tenant launch flow, which always opens on the splash screen. On the first step
 * forward it hands control to the network sign-up strategy through the shared ExternalOnboarding
 * navigator. Back navigation is never offered, and resume empties the shared credentials.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLaunchSingleTenantStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        // The entry screen passed in is ignored; every entry starts at the splash.
        navigateForwardTo(ExternalOnboardingScreen.SPLASH)
    }

    override fun canGoBack() = false

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.SPLASH -> {
                // The top stack entry is removed first; an empty stack is left as it is.
                screenStack.removeLastOrNull()
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            else -> super.goForward()
        }
    }

    override fun resume() {
        super.resume()

        // Runs after the base resume so no credentials carry over into this flow.
        ExternalOnboarding.userCredentials.clear()
    }
}
