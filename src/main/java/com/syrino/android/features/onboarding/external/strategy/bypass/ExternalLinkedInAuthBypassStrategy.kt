/*
 * Runs a one-screen flow for LinkedIn sign-in. begin opens SOCIAL_AUTH_LINKEDIN without regard to
 * the from screen, and moving forward from it calls finishBypass. createViewModel pairs that
 * screen with ExternalLinkedInAuthFragmentModel using the supplied SubscriptionHandler, and
 * BaseExternalStrategy handles any other screen for both forward navigation and models.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLinkedInAuthBypassStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(SOCIAL_AUTH_LINKEDIN)
    }

    /**
     * As in the other social sign-in strategies, bypassReturnTargetStrategy is not consulted, so
     * leaving the LinkedIn screen always goes to finishBypass.
     */
    override fun goForward() {
        when (currentScreenType) {
            SOCIAL_AUTH_LINKEDIN -> {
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
            SOCIAL_AUTH_LINKEDIN -> ExternalLinkedInAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
