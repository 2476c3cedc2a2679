/*
 * Shows a progress screen while the network-list e-mail is requested, and leaves it once its model
 * reports success. Each resume asks the model to check or make the request. A LiveData observer,
 * bound to the view lifecycle, schedules the closing steps when the result is true.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.lifecycle.Observer
import onboarding.external.callbacks.FragmentRunnable
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class ExternalNetworkListSendingFragment()
    : BaseExternalOnboardingFragment<ExternalNetworkListSendingFragmentModel>()
{
    /**
     * Both are assigned in onSetupComponents; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var spinnerComponent: FancySpinnerComponent
    internal lateinit var lowerLabelComponent: TextComponent

    override fun onSetupViewModel(): ExternalNetworkListSendingFragmentModel = ExternalNetworkListSendingFragmentModel(this)

    override fun canBodyScroll(): Boolean = false

    override fun onResume()
    {
        super.onResume()
        // Runs on every resume; the model sends the request only while its success flag is still
        // false.
        viewModel.checkEmailSentStatus(this)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withBodyCenterGravity()

        addBodyComponent(
            TextComponent(viewModel.upperLabelViewModel).apply {
                setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                withBottomMarginRes(R.dimen.pixel_40dp)
            }
        )

        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel)
        spinnerComponent.model.spin()
        addBodyComponent(spinnerComponent)

        lowerLabelComponent = TextComponent(viewModel.lowerLabelViewModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            withTopMarginRes(R.dimen.pixel_40dp)
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
        }
        addBodyComponent(lowerLabelComponent)

        // LiveData hands a new observer its current value, so the initial false is ignored. A true
        // that is already set, or set again by a later resume, schedules the outro once more.
        viewModel.isSuccess.observe(viewLifecycleOwner, Observer { isSuccess ->
            if (isSuccess) {
                performOutro()
            }
        })
    }

    // Runs the two delayed steps that end this screen
    private fun performOutro()
    {
        runWithDelay(FragmentRunnable(this, 0), 2000)
        runWithDelay({ strategy.goForward() }, 4000)
    }
}
