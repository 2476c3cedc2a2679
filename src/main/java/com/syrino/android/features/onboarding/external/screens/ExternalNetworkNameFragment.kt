package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.TextComponent

/**
 * Onboarding screen where the new network is named; the footer's action button asks for a name
 * suggestion.
 */
class ExternalNetworkNameFragment()
    : BaseExternalOnboardingFragment<ExternalNetworkNameFragmentModel>()
{
    private lateinit var inputNameComponent: EditComponent

    override fun onSetupViewModel(): ExternalNetworkNameFragmentModel
    {
        return ExternalNetworkNameFragmentModel(this).apply {
            // Set here, not in the model, because doNameSuggestion is a fragment method.
            footerModel?.onActionClickHandler = { doNameSuggestion() }
        }
    }

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withHeaderHorizontalCenterGravity()

        addHeaderComponent(
            TextComponent(viewModel.headingTitleViewModel).apply {
                withTopMarginRes(R.dimen.pixel_70dp)
                setHorizontalAlignment(0)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
            }
        )

        addHeaderComponent(
            TextComponent(viewModel.headingSubtitleViewModel).apply {
                withTopMarginRes(R.dimen.pixel_15dp)
                setHorizontalAlignment(0)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
            }
        )

        inputNameComponent = EditComponent(viewModel.inputNameViewModel)

        withBodyCenterGravity()

        addBodyComponent(inputNameComponent)

        // The automatic suggestion runs 2000 ms after setup, and only for English; other locales
        // can still use the action button.
        if (LocaleUtil.isEnglish()) {
            runWithDelay(::doNameSuggestion, 2000)
        }

        // Keeps the keyboard hidden at first so the suggestion and headings stay visible.
        AppUtil.hideKeyboard()
    }
}
