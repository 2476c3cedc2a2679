/*
 * Builds the network-name screen: a heading, a subtitle and a name field, with the footer's action
 * button wired to fetch a suggested name from the server. The fragment itself is passed as the
 * subscription handler both to its model and to the suggestion request. For English locales, one
 * suggestion is requested automatically two seconds after setup. Every request switches the
 * footer's busy, retry and Next states, and a returned name is written straight into the field
 * model.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.TextComponent
import timber.log.Timber

class ExternalNetworkNameFragment()
    : BaseExternalOnboardingFragment<ExternalNetworkNameFragmentModel>()
{
    internal lateinit var inputNameComponent: EditComponent

    override fun onSetupViewModel(): ExternalNetworkNameFragmentModel
    {
        return ExternalNetworkNameFragmentModel(this).apply {
            // The handler calls this fragment's doNameSuggestion, which passes the fragment to the
            // network request.
            footerModel?.onActionClickHandler = MNConsumer { doNameSuggestion() }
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
                setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
            }
        )

        addHeaderComponent(
            TextComponent(viewModel.headingSubtitleViewModel).apply {
                withTopMarginRes(R.dimen.pixel_15dp)
                setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
            }
        )

        inputNameComponent = EditComponent(viewModel.inputNameViewModel)

        withBodyCenterGravity()

        addBodyComponent(inputNameComponent)

        if (LocaleUtil.isEnglish()) {
            // Only English locales get the automatic suggestion; other locales get one only from
            // the action button.
            runWithDelay(::doNameSuggestion, 2000)
        }

        AppUtil.hideKeyboard()
    }

    /**
     * Asks the server for a network name and fills it in. While it is requested the action button
     * is busy and Next is disabled; a failure turns the action button into a retry.
     */
    private fun doNameSuggestion()
    {
        Timber.d("Requested Name Suggestion")
        viewModel.footerModel?.apply {
            isActionButtonBusy = true
            isNextButtonEnabled = false
            markDirty()
        }
        NetworkPresenter.generateNetworkName(this, { suggestion ->
            viewModel.inputNameViewModel.inputText = MNString.fromString(suggestion.name)
            viewModel.inputNameViewModel.markDirty()
            viewModel.footerModel?.apply {
                isActionButtonBusy = false
                // Clears a retry state left by an earlier failure.
                isActionButtonShowingRetry = false
                // Next follows the suggested name itself: a blank name fills the field but leaves
                // Next disabled.
                isNextButtonEnabled = suggestion.name.isNotBlank()
                markDirty()
            }
        }, { error ->
            viewModel.footerModel?.apply {
                isActionButtonBusy = false
                isActionButtonShowingRetry = true
                // Next follows the name in the field, as typing does.
                isNextButtonEnabled = viewModel.inputNameViewModel.inputText.isNotBlank()
                markDirty()
            }
            Timber.w(error)
        })
    }
}
