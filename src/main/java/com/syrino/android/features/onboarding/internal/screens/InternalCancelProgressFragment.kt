/*
 * Fragment for the cancel-progress alert. It gets its view model from the active strategy, adds a
 * top spacer and one or two footer buttons, and sends the header's back arrow to the model.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.internal.BaseInternalAlertFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.ui.components.DividerComponent

class InternalCancelProgressFragment : BaseInternalAlertFragment<InternalCancelProgressFragmentModel>() {
    public override fun onSetupComponents() {
        // Added before the super call, so this spacer comes ahead of anything super adds.
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_16dp))
        super.onSetupComponents()

        viewModel.setTopLeftNavigation(titleHeader)
    }

    public override fun onSetupFooterComponents() {
        addFooterComponent(
            ButtonComponent(viewModel.primaryButtonModel)
                .withHorizontalMarginsRes(R.dimen.pixel_15dp)
                .withVerticalMarginRes(R.dimen.pixel_15dp)
        )
        val secondaryButtonModel = viewModel.secondaryButtonModel
        // The secondary button is optional, and with no model the footer holds only the primary
        // button.
        if (secondaryButtonModel != null) {
            addFooterComponent(
                ButtonComponent(secondaryButtonModel)
                    .withHorizontalMarginsRes(R.dimen.pixel_15dp)
                    .withVerticalMarginRes(R.dimen.pixel_15dp)
            )
        }
    }

    override fun onSetupViewModel(): InternalCancelProgressFragmentModel {
        // The strategy builds the model for each screen, and this cast throws if it returns
        // another type for CANCEL_PROGRESS.
        return strategy.createViewModel(this, InternalOnboardingScreen.CANCEL_PROGRESS) as InternalCancelProgressFragmentModel
    }
}
