/*
 * Runs the money payment tail. begin opens payment confirmation, and goForward moves to payment
 * success and then starts the completion strategy. There is no createViewModel override, so both
 * screens get their models from BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPaidTailMoneySubPrimeStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
    }

    override fun canGoForward() = true

    override fun goForward() {
        when (currentScreenType) {
            // Screens other than these two reach the base goForward through the else branch.
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION -> navigateForwardTo(ExternalOnboardingScreen.PAYMENT_SUCCESS)
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
