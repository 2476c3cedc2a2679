/*
 * Backs the screen where a user enters an e-mail address to request their network list. The
 * inherited footer is set up once, at construction, with a Send button that starts disabled. An
 * e-mail field, prefilled from the shared ExternalOnboarding credentials, turns Send on only while
 * its text is a valid address. Pressing Send copies the typed address back into those credentials
 * and then moves to the sending screen, whose model reads the address from there when it is built.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    override val screen     : ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.NETWORK_LIST_PROMPT
    override val contextualNetwork      : Network
        get() = Network.EMPTY
    override val viewScreenAnalyticsEventModel : ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.FIND_NETWORKS_PROMPT, ObjectType.MEMBER_FUNNEL)

    /**
     * Configures the footer that the base class returns and stores it, so this setup runs once. If
     * the base gives null, this screen has no footer, and every footerModel?. call below does
     * nothing.
     */
    override val footerModel    : ExternalOnboardingFooterModel?    = super.footerModel?.apply {
        isNextButtonVisible = true
        isNextButtonEnabled = false
        nextButtonText = MNString.fromStringRes(R.string.send)
        nextButtonClickAnalyticModel = ClickAnalyticsEventModel.createEventModelNoUserSession(
            ClickEvent.REQUEST_NETWORK_LIST,
            ObjectType.MEMBER_FUNNEL
        )
        onNextClickHandler = MNConsumer {
            // The address must be written before navigating, because the sending screen's model
            // copies userCredentials.email when it is constructed. The lambda reads
            // emailInputModel only on click, after that property is set.
            ExternalOnboarding.userCredentials.email = emailInputModel.inputText.get(handler)
            strategy.navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_SENDING)
        }
    }

    val emailInputModel     : EditModel                         = createEmailEditComponentModel()

    init
    {
        val onboarding: ExternalOnboarding = ExternalOnboarding
        emailInputModel.apply {
            // Prefill with the e-mail the user already entered
            if (onboarding.userCredentials.hasEmail()) {
                inputText = MNString.fromString(onboarding.userCredentials.email)
                // A stored address turns Send on at once; the validity check below can turn it off
                // again.
                footerModel?.isNextButtonEnabled = true
                footerModel?.markDirty()
            }

            // The error shows only for non-blank text that fails validation. Example: a stored
            // "abc" first enables Send, then fails here, so the error shows and Send is disabled
            // again. An empty field gets no error, and Send stays disabled from the footer setup.
            if (!StringUtil.isValidEmailAddress(inputText.get(handler))
                && inputText.isNotBlank()
            )
            {
                showInvalidEmailError()
            }

            textChangeHandler = MNBiConsumer { _, text ->
                inputText = MNString.fromString(text)
                footerModel?.isNextButtonEnabled = StringUtil.isValidEmailAddress(text)
                footerModel?.markDirty()
            }
            inputLimit = 254
        }
    }

    val informerTextHtml    : MNString                          = MNString.fromStringRes(R.string.need_help_contact_support_arrow)

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        // Clears the super title after the base setup has run, so this value is the one left on
        // the model.
        super.onSetupHeaderModel(model)
        model.superTitle = MNString.EMPTY
    }

    fun showInvalidEmailError()
    {
        Timber.d("Invalid Email Address")
        // Sets the field's error and disables Send in one step; typing later recomputes Send from
        // the new text.
        emailInputModel.hasError = true
        emailInputModel.leftMessageText =
            MNString.fromStringRes(R.string.error_email_invalid)
        emailInputModel.markDirty()
        footerModel?.isNextButtonEnabled = false
        footerModel?.markDirty()
    }
}
