/*
 * Shows the purchase-success screen: a spinner above a centred thank-you line, with no body
 * scrolling. Each time the screen resumes it waits SUCCESS_DELAY and then tells the spinner model
 * to transition. The model itself moves onboarding forward once the spinner reaches its checked
 * state.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class InternalPaymentSuccessFragment : BaseInternalOnboardingFragment<InternalPaymentSuccessFragmentModel>()
{
    internal lateinit var spinnerComponent :FancySpinnerComponent

    override fun onResume()
    {
        super.onResume()

        // Runs on every resume, so returning to this screen triggers another transition.
        runWithDelay({ viewModel.spinnerViewModel.transition() }, SUCCESS_DELAY)
    }

    override fun onSetupViewModel(): InternalPaymentSuccessFragmentModel =
        InternalPaymentSuccessFragmentModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        withBodyCenterGravity()

        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel).also {
            addBodyComponent(it)
        }

        TextComponent(viewModel.titleViewModel).apply {
            withTopPaddingRes(R.dimen.pixel_35dp)
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            addBodyComponent(this)
        }
    }

    override fun canBodyScroll(): Boolean = false

    companion object
    {
        // One second, in milliseconds.
        private const val SUCCESS_DELAY = 1 * 1000L
    }
}
