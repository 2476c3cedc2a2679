/*
 * Runs a one-screen flow that shows only the pending-approval alert. begin ignores its from
 * argument and navigates straight to ALERT_PENDING_APPROVAL. Moving forward from that alert either
 * starts the MEMBERSHIP_STATUS strategy or calls finishBypass, depending on the inherited
 * bypassReturnTargetStrategy. Any other current screen falls through to BaseExternalStrategy, and
 * createViewModel supplies the alert's model so navigation can build it.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.ALERT_PENDING_APPROVAL
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalApprovalGateBypassStrategy(

) : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ALERT_PENDING_APPROVAL)
    }

    override fun goForward() {
        when (currentScreenType) {
            ALERT_PENDING_APPROVAL -> {
                // The inherited bypassReturnTargetStrategy chooses the exit: NONE continues into
                // MEMBERSHIP_STATUS, and any other value ends the flow through finishBypass.
                if (bypassReturnTargetStrategy == ExternalOnboardingStrategy.NONE) {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                } else {
                    finishBypass()
                }
            }
            else -> {
                super.goForward()
            }
        }
    }

    /**
     * Forward navigation is never blocked in this strategy, whatever the current screen is.
     */
    override fun canGoForward(): Boolean {
        return true
    }

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): BaseExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
