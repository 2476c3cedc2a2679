/*
 * Opens the delete-account alert as the single screen of this strategy and builds its view model.
 * Everything else, including goForward and back handling, stays with BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Simple strategy that shows the delete account alert and does not go forward.
 *
 */
class ExternalDeleteAccountSubPrimeStrategy : BaseExternalStrategy() {
    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT)
    }

    /**
     * Forward is always refused, and there is no goForward override, so a forced step forward is
     * handled by the base class.
     */
    override fun canGoForward() = false

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        // Only the alert screen gets a model here; other types go to the base factory.
        ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT -> ExternalAlertDeleteAccountFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }
}
