/*
 * Chooses the onboarding sub-flow from the gate type of the shared membership status and starts it
 * at once from begin. The three gated cases start a bypass strategy with a screen and a follow-on
 * strategy. Any other gate type, including values not listed, starts the paid tail directly.
 * goForward then maps the current screen to the next strategy: PAYMENT_CONFIRMATION leads to the
 * paid tail and PAYMENT_SUCCESS to completion.
 */
package com.syrino.android.features.onboarding.internal.strategy.routing

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalGateRoutingStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        when (InternalOnboarding.membershipStatus.getGateType())
        {
            // Questions only passes PAYMENT_CONFIRMATION and PAID_TAIL as the follow-ups, while
            // both approval cases below pass MEMBERSHIP_STATUS as both the screen and the strategy
            // argument.
            BundleThinData.GateType.QUESTIONS_ONLY -> beginBypassStrategy(InternalOnboardingStrategy.QUESTIONS_GATE, InternalOnboardingScreen.PAYMENT_CONFIRMATION, InternalOnboardingStrategy.PAID_TAIL)
            BundleThinData.GateType.APPROVAL_ONLY -> beginBypassStrategy(InternalOnboardingStrategy.APPROVAL_ONLY, InternalOnboardingScreen.MEMBERSHIP_STATUS, InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> beginBypassStrategy(InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL, InternalOnboardingScreen.MEMBERSHIP_STATUS, InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            else -> beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
        }
    }

    override fun canGoForward(): Boolean
    {
        return false
    }

    override fun goForward()
    {
        // Any screen other than the two below falls back to the base class forward handling.
        when (currentScreenType)
        {
            InternalOnboardingScreen.PAYMENT_CONFIRMATION -> beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
            InternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(InternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
