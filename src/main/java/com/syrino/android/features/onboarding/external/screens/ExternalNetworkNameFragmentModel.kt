/*
 * Backs the network-name screen, where the text in the name field controls the footer's Next
 * button and Next creates the network through the shared ExternalOnboarding object.
 * onSetupFooterModel gives the footer Back, a suggestion action button and Next; the fragment
 * supplies the action handler. Clicking Next disables it, stores the name in the shared network
 * registration and calls createNetwork. On success the screen moves forward; on failure Next is
 * restored and an error dialog is shown.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentNetworkNameStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    override val screen                : ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.NETWORK_NAME
    override val headerModel           : ExternalOnboardingHeaderModel?
        get() = null
    override val contextualNetwork     : Network
        get() = Network.EMPTY

    val headingTitleViewModel: TextModel = TextModel().apply{
        text = MNString.fromStringRes(R.string.finally_what_do_you)
        setStyle(TextStyle.ONBOARDING_NETWORK_NAME_TITLE)
    }

    val headingSubtitleViewModel: TextModel = TextModel().apply{
        text = MNString.fromStringRes(R.string.can_easily_change_later)
        setStyle(TextStyle.ONBOARDING_NETWORK_NAME_SUBTITLE)
    }

    val inputNameViewModel: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.name_network_hint)
        defaultComponentStyle = ExternalEditComponentNetworkNameStyle()
        // The focused and unfocused states share one style.
        focusedComponentStyle = defaultComponentStyle
        inputStyle = EditComponentInputStyle.MULTILINE
        inputLimit = 40
        // Reacts only to changes reported for this field. The lambda reads inputNameViewModel at
        // call time, when the property is already set. Next is enabled for any non-blank text, so
        // a name made only of spaces keeps it disabled.
        textChangeHandler = MNBiConsumer { widgetModel, text ->
            if (widgetModel == inputNameViewModel) {
                inputNameViewModel.inputText = MNString.fromString(text)
                footerModel?.isNextButtonEnabled = text.isNotBlank()
                footerModel?.markDirty()
            }
        }
    }

    init {
        String.empty()
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel)
    {
        super.onSetupFooterModel(model)

        model.apply{
            isBackButtonVisible = true
            isBackButtonEnabled = true

            actionButtonText = MNString.fromStringRes(R.string.need_a_suggestion)
            isActionButtonShown = true

            isNextButtonVisible = true
            isNextButtonEnabled = false

            // Labels the button for what follows: Next if LocationTracker says a location prompt
            // should come, Finish otherwise. The click handler below is the same in both cases.
            if (LocationTracker.shouldPromptForLocation()){
                setNextButtonAsNext()
            } else {
                setNextButtonAsFinish()
            }
            onNextClickHandler = MNConsumer {
                // Next is disabled at once, before the network is requested; in finishOnboarding,
                // only the failure path sets it enabled again.
                model.isNextButtonEnabled = false
                model.markDirty()
                finishOnboarding(inputNameViewModel.inputText.get(handler))
            }
        }

    }

    /**
     * Creates the network under the given name and moves on once it exists; on failure the Next
     * button comes back so the user can try again.
     */
    private fun finishOnboarding(name: String)
    {
        Timber.d("Next Button Clicked")
        AppUtil.hideKeyboard()
        footerModel?.markNextButtonBusy()
        // The name goes into the shared registration before createNetwork is called, and it is
        // overwritten on each attempt.
        ExternalOnboarding.networkRegistration.name = name
        ExternalOnboarding.createNetwork({
            footerModel?.markNextButtonIdle()
            // Next is not re-enabled here; the screen moves forward instead.
            goForward()
        }, { error ->
            footerModel?.apply {
                markNextButtonIdle()
                isNextButtonEnabled = true
                markDirty()
            }
            DialogUtil.showError(error)
        })
    }
}
