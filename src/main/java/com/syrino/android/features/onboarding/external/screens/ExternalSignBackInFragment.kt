/*
 * Builds the sign back in screen: the running strategy supplies the SIGN_BACK_IN model, and after
 * the base setup the model's sign in button gets its click handler and is added to the body.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch9.BranchingConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The sign back in screen: the network header and a button that relaunches sign in.
 */
class ExternalSignBackInFragment : BaseExternalOnboardingFragment<ExternalSignBackInFragmentModel>() {

    /**
     * The cast throws if the strategy returns another model type for SIGN_BACK_IN.
     */
    override fun onSetupViewModel() =
        strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_BACK_IN) as ExternalSignBackInFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        viewModel.signInButtonModel.setOnClickHandler(BranchingConsumer(this, 7))
        ButtonComponent(viewModel.signInButtonModel)
            .withTopMarginRes(R.dimen.pixel_32dp)
            .also { addBodyComponent(it) }
    }
}
