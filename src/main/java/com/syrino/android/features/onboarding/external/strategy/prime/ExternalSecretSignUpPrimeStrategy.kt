/*
 * Drives sign-up for secret networks through SIGN_UP, then PROFILE_PHOTO, then the COMPLETION
 * strategy. begin always opens SIGN_UP, createViewModel supplies the model for each of the two
 * screens, and goForward chooses the next step from the current screen type. The parent,
 * ExternalSignUpStrategy, makes canGoBack return false, so going back is disabled on both screens.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * An onboarding strategy which handles Sign Up for Secret Network's
 */
class ExternalSecretSignUpPrimeStrategy : ExternalSignUpStrategy() {
    // region Navigation
    /**
     * Initiates the [ExternalOnboardingScreen.SIGN_UP] [BaseExternalOnboardingFragmentModel]
     */
    override fun begin(from: ExternalOnboardingScreen) {
        // The from argument is not used, so entry always starts at SIGN_UP.
        navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
    }

    /**
     * Always true, because goForward decides the target for each screen.
     */
    override fun canGoForward(): Boolean = true
    // endregion

    // region Protected
    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen,
    ): BaseExternalOnboardingFragmentModel {
        // SIGN_UP and PROFILE_PHOTO get their own models. Any other screen is built by the parent
        // chain, ending in BaseExternalStrategy.
        return when (targetScreen) {
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
    // endregion

    // region IStrategy
    /**
     * Navigates to the next available [ExternalOnboardingScreen]
     */
    override fun goForward() = when (currentScreenType) {
        ExternalOnboardingScreen.SIGN_UP -> {
            navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
            // History is cleared only after PROFILE_PHOTO has been navigated to, so SIGN_UP is not
            // kept as an earlier step behind the photo screen.
            clearNavigationHistory()
        }
        // This starts COMPLETION through the shared ExternalOnboarding.navigator instead of the
        // inherited beginStrategy used elsewhere in these strategies.
        ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }
    // endregion
}
