/*
 * Shows the screen that confirms a finished purchase: a centred, non-scrolling body with a spinner
 * above a centred title. Both components get their models from
 * ExternalPaymentSuccessFragmentModel, and the spinner changes state one second after the fragment
 * resumes.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class ExternalPaymentSuccessFragment : BaseExternalOnboardingFragment<ExternalPaymentSuccessFragmentModel>()
{
    /** Component References */
    private lateinit var spinnerComponent: FancySpinnerComponent

    /** MB Fragment Lifecycle */
    override fun onResume()
    {
        super.onResume()

        // The transition starts after a 1000 ms delay and runs again on every resume.
        // spinnerComponent is assigned in onSetupComponents, which must have run before this
        // fires.
        runWithDelay({ spinnerComponent.model.transition() }, 1000L)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withBodyCenterGravity()

        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel).also()
        {
            addBodyComponent(it)
        }

        TextComponent(viewModel.titleViewModel).also()
        {
            it.withTopPaddingRes(R.dimen.pixel_35dp)

            it.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)

            addBodyComponent(it)
        }
    }

    override fun canBodyScroll(): Boolean
    {
        return false
    }

    override fun onSetupViewModel(): ExternalPaymentSuccessFragmentModel
    {
        // The fragment passes itself as the subscription handler for its model.
        return ExternalPaymentSuccessFragmentModel(this)
    }
}
