/*
 * Steps through wallet selection, wallet confirmation and payment success in a fixed order. The
 * entry screen passed to begin is ignored, and view models and back handling come from
 * BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * A strategy that goes through wallet selection and confirmation, then begins the completion strategy
 *
 */
class ExternalPaidTailWeb3SubPrimeStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.WALLET_SELECTION)
    }

    override fun canGoForward() = true

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.WALLET_SELECTION -> navigateForwardTo(ExternalOnboardingScreen.WALLET_CONFIRMATION)
            ExternalOnboardingScreen.WALLET_CONFIRMATION -> navigateForwardTo(ExternalOnboardingScreen.PAYMENT_SUCCESS)
            // PAYMENT_SUCCESS and the completion hand-off are shared with the money tail, so both
            // payment paths finish through the same completion strategy.
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
