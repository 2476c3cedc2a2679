/*
 * Starts one of two payment sub-flows, depending on whether the relevant plan is token gated. The
 * plan is read from the shared InternalOnboarding state. Token gated plans lead to PAID_TAIL_WEB3
 * and all others to PAID_TAIL_MONEY.
 */
package com.syrino.android.features.onboarding.internal.strategy.routing

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalPaidTailRoutingStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        // The membership status takes priority. Its first plan is used unless that status is
        // empty, and only then is the payment info plan checked.
        val isTokenGated = if (InternalOnboarding.membershipStatus.isEmpty)
        {
            InternalOnboarding.paymentInfo.plan.isTokenGated()
        }
        else
        {
            InternalOnboarding.membershipStatus.firstPlan.isTokenGated()
        }

        val nextStrategy = if (isTokenGated)
        {
            InternalOnboardingStrategy.PAID_TAIL_WEB3
        }
        else
        {
            InternalOnboardingStrategy.PAID_TAIL_MONEY
        }
        // Started directly from begin, so no screen of this routing strategy is ever navigated to.
        beginStrategy(nextStrategy)
    }

    override fun canGoForward(): Boolean
    {
        return false
    }
}
