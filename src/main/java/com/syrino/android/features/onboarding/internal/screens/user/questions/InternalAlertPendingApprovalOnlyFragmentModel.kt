package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : InternalAlertPendingApprovalFragmentModel(handler)
{
    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)

        // Without a community header, the bundle title is used as the super-title.
        model.superTitle = fallbackBundleTitle
    }

    override fun startInviteRequestUpdateMonitoring()
    {
        // Refresh the status for the current bundle first, then start monitoring, also when the
        // refresh fails.
        InternalOnboarding.membershipStatus
            .refreshMembershipStatus(handler, InternalOnboarding.paymentInfo.bundle.id, { super.startInviteRequestUpdateMonitoring() }, { super.startInviteRequestUpdateMonitoring() })
    }

    /** Starts the monitoring of the base model without the status refresh done above. */
    internal fun invokeSuperStartInviteRequestUpdateMonitoring() = super.startInviteRequestUpdateMonitoring()
}
