/*
 * Shows the pending approval alert with the model that the strategy creates for
 * ALERT_PENDING_APPROVAL. Invite request monitoring runs from each resume until the next stop.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.BaseInternalAlertFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

class InternalAlertPendingApprovalOnlyFragment : BaseInternalAlertFragment<InternalAlertPendingApprovalOnlyFragmentModel>()
{
    /**
     * The cast throws a ClassCastException if the strategy returns a different model type for this
     * screen.
     */
    override fun onSetupViewModel() = strategy.createViewModel(this, InternalOnboardingScreen.ALERT_PENDING_APPROVAL) as InternalAlertPendingApprovalOnlyFragmentModel

    override fun onResume()
    {
        super.onResume()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onStop()
    {
        super.onStop()
        viewModel.stopInviteRequestUpdateMonitoring()
    }
}
