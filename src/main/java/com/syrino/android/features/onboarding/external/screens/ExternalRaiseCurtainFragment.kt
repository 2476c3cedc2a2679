/*
 * Shows a centered, non-scrolling transition screen with welcome text, the user's name, a spinner,
 * a subtitle and a network-name line, all bound to the model's text and spinner models. On every
 * resume it starts the model's initial fetch. When the consumer receives a model, it moves that
 * model's strategy forward; a null model shows a bad-onboarding-state error instead.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.TextComponent

class ExternalRaiseCurtainFragment : BaseExternalOnboardingFragment<ExternalRaiseCurtainFragmentModel>()
{
    internal lateinit var spinner: FancySpinnerComponent

    override fun canBodyScroll() = false

    override fun onSetupViewModel() = ExternalRaiseCurtainFragmentModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withBodyCenterGravity()

        addBodyComponent(TextComponent(viewModel.welcomeViewModel).apply {
            this.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        })

        addBodyComponent(TextComponent(viewModel.nameViewModel).apply {
            this.withTopMarginRes(R.dimen.pixel_4dp)
            this.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        })

        spinner = FancySpinnerComponent(viewModel.spinnerViewModel).apply {
            this.withTopMarginRes(R.dimen.pixel_75dp)
            this.withBottomMarginRes(R.dimen.pixel_75dp)
        }
        addBodyComponent(spinner)

        // Starts with the loading template; refreshTextViews below replaces it.
        addBodyComponent(TextComponent(viewModel.getSubtitleViewModel()).apply {
            this.withTopMarginRes(R.dimen.pixel_20dp)
            this.withHorizontalMarginsRes(R.dimen.pixel_20dp)
            this.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        })

        addBodyComponent(TextComponent(viewModel.newNetworkName).apply {
            this.withHorizontalMarginsRes(R.dimen.pixel_20dp)
            this.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        })

        // Runs after all components are bound, setting the subtitle and network-name line for the
        // prime strategy.
        viewModel.refreshTextViews()
    }

    override fun onResume()
    {
        super.onResume()

        // Called on every resume, so returning to this screen starts another fetch.
        viewModel.fetchData(
            this,
            MNConsumer<ExternalRaiseCurtainFragmentModel> { raiseCurtainFragmentModel ->
                if (raiseCurtainFragmentModel == null)
                {
                    // The error is shown and navigation does not advance.
                    DialogUtil.showError(CommandError.badOnboardingState())
                    return@MNConsumer
                }

                raiseCurtainFragmentModel.strategy.goForward()
            })
    }
}
