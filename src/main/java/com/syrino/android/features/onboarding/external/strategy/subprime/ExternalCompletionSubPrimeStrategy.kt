/*
 * Finishes an onboarding funnel. begin wipes the navigation history and opens either the location
 * prompt or the raise-curtain screen, and goForward leads from there to EXIT. Back navigation is
 * always refused, and createViewModel builds the models for the two screens this strategy opens.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A strategy for completing an onboarding funnel.
 */
class ExternalCompletionSubPrimeStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        // Ensure the navigation stack is clean before starting off at a new strategy
        clearNavigationHistory()

        // Decide which screen to start on based on circumstances
        if (LocationTracker.shouldPromptForLocation()) {
            // Taken when LocationTracker asks for a prompt; the user then passes through
            // SHARE_LOCATION before RAISE_CURTAIN.
            navigateForwardTo(ExternalOnboardingScreen.SHARE_LOCATION)
        } else {
            navigateForwardTo(ExternalOnboardingScreen.RAISE_CURTAIN)
        }
    }

    override fun canGoBack() = false

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragmentModel(handler)
        ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            // The location step always leads on to the curtain screen.
            ExternalOnboardingScreen.SHARE_LOCATION -> navigateForwardTo(ExternalOnboardingScreen.RAISE_CURTAIN)
            // PROFILE_PHOTO is never opened by this class's own steps, but if it is current it
            // also exits; other screens use the base goForward.
            ExternalOnboardingScreen.PROFILE_PHOTO,
            ExternalOnboardingScreen.RAISE_CURTAIN -> navigateForwardTo(ExternalOnboardingScreen.EXIT)
            else -> super.goForward()
        }
    }
}
