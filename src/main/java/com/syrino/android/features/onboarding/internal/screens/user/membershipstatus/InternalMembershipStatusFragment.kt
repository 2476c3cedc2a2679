/*
 * Shows the membership status onboarding screen, using a view model created by the shared strategy
 * for the membership status screen. The body holds a spinner, a step composite and a problem
 * description text. The footer holds two buttons and a cancel-progress control. Each resume
 * refreshes the status and starts invite request monitoring, and each stop halts that monitoring,
 * so it only runs while the screen is between onResume and onStop.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusComposite
import com.syrino.android.ui.components.TextComponent

class InternalMembershipStatusFragment : BaseInternalOnboardingFragment<InternalMembershipStatusFragmentModel>() {

    /**
     * The cast throws if the strategy returns a model of any other type for this screen.
     */
    override fun onSetupViewModel() = strategy.createViewModel(
        this, InternalOnboardingScreen.MEMBERSHIP_STATUS
    ) as InternalMembershipStatusFragmentModel

    override fun onResume() {
        super.onResume()
        // The status is refreshed before monitoring starts, so monitoring begins with current
        // data.
        viewModel.refreshStatus()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(InternalMembershipStatusComposite(viewModel.stepsModel))
        addBodyComponent(TextComponent(viewModel.problemDescriptionModel))
    }

    override fun onSetupFooterComponents() {
        addFooterComponent(ButtonComponent(viewModel.primaryCallToActionModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_15dp)
        })

        // Unlike the primary button, this one also gets vertical margins.
        addFooterComponent(ButtonComponent(viewModel.secondaryCallToActionModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_15dp)
            withVerticalMarginRes(R.dimen.pixel_15dp)
        })

        addFooterComponent(CancelProgressComponent(viewModel.cancelProgressModel).apply {
            withVerticalMarginRes(R.dimen.pixel_15dp)
        })
    }

    override fun onStop() {
        super.onStop()
        // This stop pairs with the start in onResume, so returning to the screen starts monitoring
        // again.
        viewModel.stopInviteRequestUpdateMonitoring()
    }

}
