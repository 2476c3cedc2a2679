/*
 * Runs public-network sign-up: begin always opens SIGN_UP, forward from it pushes PROFILE_PHOTO
 * and clears the navigation history, and forward from the photo starts the COMPLETION strategy
 * through the shared navigator. createViewModel supplies the join sign-up and profile photo
 * models; other screens and other forward steps go to the ExternalSignUpStrategy parent.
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
 * An onboarding strategy which handles Sign Up for Public Network's: sign up, add a profile photo, then complete.
 */
class ExternalPublicSignUpPrimeStrategy : ExternalSignUpStrategy() {
    /**
     * The from screen is ignored; entry is always at sign-up.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
    }

    override fun canGoForward(): Boolean = true

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen,
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() = when (currentScreenType) {
        ExternalOnboardingScreen.SIGN_UP -> {
            navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
            // Follows the push, so the photo screen is already current when the history is
            // cleared.
            clearNavigationHistory()
        }
        // Unlike the paid and private flows, nothing more is asked before completion.
        ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }
}
