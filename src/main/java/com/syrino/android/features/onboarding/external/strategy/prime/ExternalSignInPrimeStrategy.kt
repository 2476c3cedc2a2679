/*
 * Handles sign-in through a single SIGN_IN screen. begin opens that screen, createViewModel
 * supplies ExternalSignInFragmentModel for it, and any forward step starts the COMPLETION
 * strategy. The class is open so ExternalSecretSignInStrategy can swap the SIGN_IN model and keep
 * this navigation.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.models.spaces.api.Network

/**
 * An onboarding strategy which handles Sign In for Public, Private, and Paid Network's
 */
open class ExternalSignInPrimeStrategy : BaseExternalStrategy() {
    // region Navigation
    /**
     * Initiates the [ExternalOnboardingScreen.SIGN_IN] [BaseExternalOnboardingFragmentModel]
     */
    override fun begin(from: ExternalOnboardingScreen) {
        // The from argument is ignored, so every entry lands on SIGN_IN.
        navigateForwardTo(ExternalOnboardingScreen.SIGN_IN)
    }

    override fun canGoBack(): Boolean {
        // Back is possible only when the intermediate network is paid, and then only if the base
        // class also allows it. For every other network type the answer is false.
        return if (Network.intermediate().isPaid) super.canGoBack() else false
    }

    /**
     * Always true, since goForward has a single target.
     */
    override fun canGoForward(): Boolean = true
    // endregion

    // region Protected
    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            // Any screen other than SIGN_IN is delegated to BaseExternalStrategy.
            ExternalOnboardingScreen.SIGN_IN -> ExternalSignInFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
    // endregion

    // region IStrategy
    /**
     * Navigates to the next available [ExternalOnboardingScreen]
     */
    override fun goForward() = beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    // endregion
}
