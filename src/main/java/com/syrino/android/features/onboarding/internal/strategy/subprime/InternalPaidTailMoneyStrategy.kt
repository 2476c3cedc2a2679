/*
 * Runs the payment tail for plans that are not token gated as a fixed sequence. begin opens
 * PAYMENT_CONFIRMATION, and goForward moves from there to PAYMENT_SUCCESS. From PAYMENT_SUCCESS,
 * goForward hands control to the COMPLETION strategy.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalPaidTailMoneyStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.PAYMENT_CONFIRMATION)
    }

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun goForward()
    {
        // Any other current screen falls back to BaseInternalStrategy.goForward.
        when (currentScreenType)
        {
            InternalOnboardingScreen.PAYMENT_CONFIRMATION -> navigateForwardTo(InternalOnboardingScreen.PAYMENT_SUCCESS)
            InternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(InternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
