/*
 * Shows the location-permission screen, with a message in the body and an okay button and a
 * maybe-later button in the footer. The okay handler is attached here rather than in the model,
 * because it passes this fragment as the SubscriptionHandler to checkLocationPermission. The view
 * model is built directly with the fragment as its handler.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class ExternalShareLocationFragment : BaseExternalOnboardingFragment<ExternalShareLocationFragmentModel>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(
            TextComponent(viewModel.messageViewModel)
                .withTopMarginRes(R.dimen.pixel_70dp)
                .withHorizontalMarginsRes(R.dimen.pixel_15dp)
        )
    }

    override fun onSetupFooterComponents() {
        val okayViewModel = viewModel.okayViewModel
        // Accepting asks the device for the location permission
        okayViewModel.setOnClickHandler { viewModel.checkLocationPermission(this) }
        addFooterComponent(
            ButtonComponent(okayViewModel)
                .withHorizontalMarginsRes(R.dimen.pixel_15dp)
        )

        addFooterComponent(
            ButtonComponent(viewModel.maybeLaterViewModel)
                .withHorizontalMarginsRes(R.dimen.pixel_15dp)
                .withVerticalMarginRes(R.dimen.pixel_15dp)
        )
    }

    /**
     * Passing this as the handler means the fragment itself serves as the SubscriptionHandler for
     * the model.
     */
    override fun onSetupViewModel() = ExternalShareLocationFragmentModel(this)

    override fun onResume() {
        super.onResume()
        // The keyboard is hidden each time the screen resumes.
        AppUtil.hideKeyboard()
    }
}
