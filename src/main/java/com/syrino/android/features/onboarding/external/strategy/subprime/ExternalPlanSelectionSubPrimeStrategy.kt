/*
 * Starts an external onboarding strategy at plan selection, or at any other start screen it is
 * given. It always reports that moving forward is allowed.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPlanSelectionSubPrimeStrategy: BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        if (from == ExternalOnboardingScreen.NONE) {
            navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
        } else {
            navigateForwardTo(from)
        }
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun goForward() {
        when(currentScreenType) {
            // Leaving plan selection starts the external gates strategy instead of moving within
            // this one. Every other screen uses the base forward step.
            ExternalOnboardingScreen.PLAN_SELECTION -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            else -> super.goForward()
        }
    }
}
