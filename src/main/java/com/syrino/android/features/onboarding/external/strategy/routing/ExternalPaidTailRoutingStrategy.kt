/*
 * Picks the payment tail for a paid flow from whether the relevant plan is token-gated, and starts
 * that strategy at once without showing a screen of its own.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * An onboarding strategy which handles Paid access commons
 */
class ExternalPaidTailRoutingStrategy : BaseExternalStrategy() {
    // region Navigation
    override fun begin(from: ExternalOnboardingScreen) {
        beginStrategy(
            when {
                // The plan comes from the user's credentials when AppSession holds no membership
                // status, and otherwise from its first plan. A token-gated plan leads to
                // PAID_TAIL_WEB3; any other plan leads to PAID_TAIL_MONEY.
                AppSession.membershipStatus.isEmpty() -> ExternalOnboarding.userCredentials.plan.isTokenGated
                else -> AppSession.membershipStatus.firstPlan.isTokenGated
            }.let { isTokenGated ->
                if (isTokenGated) ExternalOnboardingStrategy.PAID_TAIL_WEB3 else ExternalOnboardingStrategy.PAID_TAIL_MONEY
            }
        )
    }

    /**
     * Reports false, because begin hands control to the chosen tail strategy straight away.
     */
    override fun canGoForward(): Boolean {
        return false
    }
    // endregion
}
