/*
 * Keeps the navigation of ExternalSignInPrimeStrategy, including its begin, its back rule and its
 * forward step to COMPLETION, but supplies ExternalSecretSignInFragmentModel for the SIGN_IN
 * screen.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSecretSignInFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * An onboarding strategy which handles Sign In for Secret Network's
 */
class ExternalSecretSignInStrategy : ExternalSignInPrimeStrategy() {
    // region Protected
    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            // Only SIGN_IN is replaced. Any other screen goes to the parent, which in turn falls
            // back to BaseExternalStrategy.
            ExternalOnboardingScreen.SIGN_IN -> ExternalSecretSignInFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
    // endregion
}
