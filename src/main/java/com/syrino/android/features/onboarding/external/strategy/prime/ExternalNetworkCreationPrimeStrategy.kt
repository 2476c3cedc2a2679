/*
 * Drives network creation in a fixed order: NETWORK_CATEGORY, NETWORK_NAME, SIGN_UP,
 * PROFILE_PHOTO, then the COMPLETION strategy. goForward picks the next screen from
 * currentScreenType, and createViewModel builds the model for each of those four screens, leaving
 * any other to the base. Leaving sign-up pushes the photo screen and then clears the navigation
 * history, and the last step hands control to the shared navigator instead of pushing a screen.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * An onboarding strategy which creates a new Network: pick its category and name, sign up as its
 * host, add a profile photo, then complete.
 */
class ExternalNetworkCreationPrimeStrategy : BaseExternalStrategy() {
    // A social sign-up returns here at the profile photo; otherwise creation starts at the category.
    override fun begin(from: ExternalOnboardingScreen) {
        // Any screen other than NONE is pushed as given, so the caller chooses the entry point;
        // for example, from PROFILE_PHOTO the category, name and sign-up screens are never pushed.
        navigateForwardTo(if (from == ExternalOnboardingScreen.NONE) ExternalOnboardingScreen.NETWORK_CATEGORY else from)
    }

    /**
     * Forward is allowed on every screen of this flow.
     */
    override fun canGoForward(): Boolean = true

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen,
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragmentModel(handler)
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkCreateSignUpFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() = when (currentScreenType) {
        ExternalOnboardingScreen.NETWORK_CATEGORY -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_NAME)
        ExternalOnboardingScreen.NETWORK_NAME -> navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
        ExternalOnboardingScreen.SIGN_UP -> {
            navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
            // Runs after the push, so the history is cleared with the photo screen already
            // current.
            clearNavigationHistory()
        }
        // Starts COMPLETION through ExternalOnboarding.navigator; no screen of this strategy is
        // pushed.
        ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }
}
