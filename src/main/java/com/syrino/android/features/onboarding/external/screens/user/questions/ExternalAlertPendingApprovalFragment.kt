/*
 * Hosts the pending-approval alert, adds a signed-in row under the footer and ties the model's
 * invite-request monitoring to the fragment lifecycle.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

class ExternalAlertPendingApprovalFragment : BaseExternalAlertFragment<ExternalAlertPendingApprovalFragmentModel>() {
    override fun onResume() {
        super.onResume()
        // Monitoring starts on each resume and is stopped in onStop.
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()
        val component = ExternalSignedInAsComponent(viewModel.signedInModel)
        addFooterComponent(component)
        // The margin is applied after the component has been added to the footer.
        component.withVerticalMarginRes(R.dimen.pixel_15dp)
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopInviteRequestUpdateMonitoring()
    }

    override fun onSetupViewModel(): ExternalAlertPendingApprovalFragmentModel {
        // The strategy must return an ExternalAlertPendingApprovalFragmentModel for
        // ALERT_PENDING_APPROVAL, otherwise this cast throws ClassCastException.
        return strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_PENDING_APPROVAL) as ExternalAlertPendingApprovalFragmentModel
    }
}
