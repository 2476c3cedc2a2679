/*
 * Runs the payment tail for token gated plans. begin opens WALLET_SELECTION, and goForward steps
 * from WALLET_SELECTION to WALLET_CONFIRMATION to PAYMENT_SUCCESS before starting the COMPLETION
 * strategy. It ends with the same PAYMENT_SUCCESS to COMPLETION step as the money tail.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalPaidTailWeb3Strategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.WALLET_SELECTION)
    }

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun goForward()
    {
        // Screens outside this three-step chain use the base class forward handling.
        when (currentScreenType)
        {
            InternalOnboardingScreen.WALLET_SELECTION -> navigateForwardTo(InternalOnboardingScreen.WALLET_CONFIRMATION)
            InternalOnboardingScreen.WALLET_CONFIRMATION -> navigateForwardTo(InternalOnboardingScreen.PAYMENT_SUCCESS)
            InternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(InternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
