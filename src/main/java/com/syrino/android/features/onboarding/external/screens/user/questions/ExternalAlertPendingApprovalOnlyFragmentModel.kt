package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : ExternalAlertPendingApprovalFragmentModel(handler) {
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.superTitle = fallbackHeaderSuperTitle
    }

    // The membership status is refreshed first, then the regular monitoring starts
    override fun startInviteRequestUpdateMonitoring() {
        AppSession.membershipStatus.refreshMembershipStatus(
            handler,
            {
                super.startInviteRequestUpdateMonitoring()
            },
            {
                super.startInviteRequestUpdateMonitoring()
            })
    }

    /**
     * Starts the regular monitoring of the base model, skipping this model's status refresh.
     */
    internal fun invokeBaseMonitoring() = super.startInviteRequestUpdateMonitoring()
}
