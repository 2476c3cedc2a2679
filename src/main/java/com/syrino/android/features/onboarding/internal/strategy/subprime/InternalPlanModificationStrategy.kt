/*
 * Opens plan selection, or returns to the screen it was entered from. Moving forward from
 * PLAN_SELECTION starts the INTERNAL_GATES strategy, which chooses the next sub-flow.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalPlanModificationStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        // For example, from = NONE opens PLAN_SELECTION, while from = PAYMENT_CONFIRMATION
        // navigates straight back to PAYMENT_CONFIRMATION.
        if (from == InternalOnboardingScreen.NONE)
        {
            navigateForwardTo(InternalOnboardingScreen.PLAN_SELECTION)
        }
        else
        {
            navigateForwardTo(from)
        }
    }

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun goForward()
    {
        when (currentScreenType)
        {
            // Only PLAN_SELECTION leads to gate routing. When begin reopened another screen,
            // moving forward from it uses the base handling.
            InternalOnboardingScreen.PLAN_SELECTION -> beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            else -> super.goForward()
        }
    }
}
