/*
 * Routes a user through a network's gate before onboarding completes. begin sends users who are
 * already members straight to COMPLETION. For anyone else it reads the gate type from
 * AppSession.membershipStatus: each of the three gated cases calls beginBypassStrategy with a
 * strategy, a screen and a follow-up strategy, and any other gate type starts PAID_TAIL. goForward
 * later maps the PAYMENT_CONFIRMATION and PAYMENT_SUCCESS screens to the next strategy.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * An onboarding strategy which handles Gate Fees's
 */
class ExternalGateRoutingStrategy : BaseExternalStrategy() {
    // region Navigation
    override fun begin(from: ExternalOnboardingScreen) {
        if (User.current().isMember()) {
            beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            // The return stops the gate-type routing below from starting a second strategy for a
            // member.
            return
        }
        
        // For example, QUESTIONS_ONLY begins QUESTIONS_GATE with PAYMENT_CONFIRMATION and
        // PAID_TAIL. APPROVAL_ONLY and QUESTIONS_WITH_APPROVAL both pass MEMBERSHIP_STATUS as the
        // screen and the MEMBERSHIP_STATUS strategy. Any other gate type skips the gate and begins
        // PAID_TAIL directly.
        when (AppSession.membershipStatus.gateType) {
            BundleThinData.GateType.QUESTIONS_ONLY -> beginBypassStrategy(ExternalOnboardingStrategy.QUESTIONS_GATE, ExternalOnboardingScreen.PAYMENT_CONFIRMATION, ExternalOnboardingStrategy.PAID_TAIL)
            BundleThinData.GateType.APPROVAL_ONLY -> beginBypassStrategy(ExternalOnboardingStrategy.APPROVAL_ONLY, ExternalOnboardingScreen.MEMBERSHIP_STATUS, ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> beginBypassStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL, ExternalOnboardingScreen.MEMBERSHIP_STATUS, ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            else -> beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
        }
    }

    /**
     * Reports false on every screen.
     */
    override fun canGoForward(): Boolean {
        return false
    }
    // endregion

    // region IStrategy
    /**
     * Navigates to the next available [ExternalOnboardingScreen]
     */
    override fun goForward() = when (currentScreenType) {
        // PAYMENT_CONFIRMATION leads to PAID_TAIL and PAYMENT_SUCCESS leads to COMPLETION. Any
        // other screen uses the base behaviour.
        ExternalOnboardingScreen.PAYMENT_CONFIRMATION -> beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
        ExternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }
    // endregion
}
