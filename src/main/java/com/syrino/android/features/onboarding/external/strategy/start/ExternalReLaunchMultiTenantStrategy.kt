/*
 * Declares a one-screen strategy whose begin always opens sign back in and which builds that
 * screen's view model itself. Back navigation and all other screens stay with
 * BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A stripped down strategy that only shows the sign back in screen and does not go forward.
 */
class ExternalReLaunchMultiTenantStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SIGN_BACK_IN)
    }

    /**
     * Forward is always refused; goForward is not overridden, so any call reaches the base class.
     */
    override fun canGoForward() = false

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        // Only SIGN_BACK_IN gets a model here; every other screen type is delegated to the base
        // factory.
        ExternalOnboardingScreen.SIGN_BACK_IN -> ExternalSignBackInFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }
}
