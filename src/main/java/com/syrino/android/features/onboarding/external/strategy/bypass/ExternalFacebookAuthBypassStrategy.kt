/*
 * Runs a one-screen flow for Facebook sign-in. begin navigates straight to SOCIAL_AUTH_FACEBOOK
 * regardless of the from screen, and moving forward from it calls finishBypass. createViewModel
 * maps that screen to ExternalFacebookAuthFragmentModel with the caller's SubscriptionHandler, and
 * other screens defer to BaseExternalStrategy for both navigation and models.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SOCIAL_AUTH_FACEBOOK
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalFacebookAuthBypassStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(SOCIAL_AUTH_FACEBOOK)
    }

    /**
     * Unlike the approval strategies, this exit never checks bypassReturnTargetStrategy, so
     * leaving the Facebook screen ends the bypass in every case.
     */
    override fun goForward() {
        when (currentScreenType) {
            SOCIAL_AUTH_FACEBOOK -> {
                finishBypass()
            }
            else -> {
                super.goForward()
            }
        }
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            SOCIAL_AUTH_FACEBOOK -> ExternalFacebookAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
