/*
 * Holds the state behind the sign-in screen: the email and password fields, the sign-in button,
 * the create-account link, three social sign-in buttons and the terms container. Typing in either
 * field re-runs updateSignInButtonState, which enables the button only when both fields have text.
 * The button click and the password Done key both call attemptSignIn. It clears old errors and
 * checks the email format, then stores the credentials in ExternalOnboarding.userCredentials and
 * starts authorization. ExternalSignInFragment reads these models to build its views.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import app.callbacks.DispatchConsumer
import app.dispatch.SwitchActionConsumer
import app.dispatch11.ActionDispatch
import app.dispatch6.CallbackDispatcher2
import app.dispatch6.ConsumerDispatcher
import app.dispatch6.CallbackDispatcher3
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.buildShortTermsText
import com.syrino.android.features.chat.fragments.ChatMultiAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentDefaultStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSuccessStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextModel
import timber.log.Timber

open class ExternalSignInFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingFragmentModel(handler) {

    /**
     * Matches the SIGN_IN key the fragment passes to strategy.createViewModel.
     */
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SIGN_IN

    /**
     * This is a getter, so a new event model is built on every read.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(ViewScreenEvent.SIGN_IN, ObjectType.MEMBER_FUNNEL)

    /**
     * Takes the base footer and marks it gone. If the base has no footer, this override stays
     * null.
     */
    override val footerModel = super.footerModel?.apply { gone() }

    // Shared by all social sign-in buttons
    private val socialSignInClickAnalyticsEventModel =
        ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(ClickEvent.SOCIAL_SIGN_IN, ObjectType.MEMBER_FUNNEL)

    /**
     * Each edit re-checks both fields through updateSignInButtonState. The Next action moves focus
     * to passwordModel, which the lambda reads only when it runs, after construction has finished.
     */
    val emailModel = createEmailEditComponentModel().apply {
        setTextChangeHandler { _, _ ->
            updateSignInButtonState()
        }

        imeOptions = EditComponentImeOptions.ACTION_NEXT

        setEditorActionHandler { _, _, _ ->
            passwordModel.requestFocus()
            true
        }
    }

    /**
     * These four external styles replace whatever createPasswordEditComponentModel assigned. The
     * right-side forgot-password text gets its own handler.
     */
    val passwordModel = createPasswordEditComponentModel().apply {
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        successComponentStyle = ExternalEditComponentSuccessStyle()
        defaultComponentStyle = ExternalEditComponentDefaultStyle()

        rightMessageText = MNString.fromStringRes(R.string.forgot_password)
        rightMessageHandler = ChatMultiAction(4, this@ExternalSignInFragmentModel, handler)

        setTextChangeHandler { _, _ ->
            updateSignInButtonState()
        }

        // Done submits just like the button, even while the button is disabled, so attemptSignIn
        // re-checks the password itself.
        imeOptions = EditComponentImeOptions.ACTION_DONE

        setEditorActionHandler { _, _, _ ->
            attemptSignIn()
            true
        }
    }

    val signInButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.sign_in))
        .apply {
            componentStyle = FillButtonStyle()

            setOnClickHandler {
                attemptSignIn()
            }

            // The button starts disabled until updateSignInButtonState sees text in both fields.
            markEnabled(false)
            markDirty()
        }

    /**
     * This is open so ExternalSecretSignInFragmentModel can replace it. Link clicks inside the
     * HTML are disabled, and a click handler is set on the whole model instead.
     */
    open val createAccountButtonModel: TextModel = createLinkButtonModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.create_account_template))
        setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        setHtmlLinkClickEnabled(false)
        setUseThemeForLinks(false)

        setOnClickHandler(SwitchActionConsumer(4))
    }

    /**
     * All three social buttons share socialSignInClickAnalyticsEventModel, but each gets its own
     * click dispatcher.
     */
    val googleSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler(DispatchConsumer(this@ExternalSignInFragmentModel, 8))

        clickAnalyticsEventModel = socialSignInClickAnalyticsEventModel
    }

    val facebookSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(ConsumerDispatcher(this@ExternalSignInFragmentModel, 13))

        clickAnalyticsEventModel = socialSignInClickAnalyticsEventModel
    }

    val linkedInSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(CallbackDispatcher2(this@ExternalSignInFragmentModel, 12))

        clickAnalyticsEventModel = socialSignInClickAnalyticsEventModel
    }

    /**
     * The fragment wraps this in a BOX-style ContainerComponent that holds the terms text.
     */
    val termsContainerModel = ContainerModel().apply {
        setTermsColor()
    }

    /**
     * Base setup runs first, then the subtitle is overwritten with the sign-in string.
     */
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        model.subTitle = MNString.fromStringRes(R.string.sign_in)
    }

    /**
     * Checks only that both fields are non-blank; the email format is checked in attemptSignIn.
     * Example: email "x" with password "p" enables the button, but submitting then shows the
     * invalid-email error.
     */
    fun updateSignInButtonState() {
        val enabled = emailModel.inputText.isNotBlank() && passwordModel.inputText.isNotBlank()

        signInButtonModel.markEnabled(enabled)
    }

    /**
     * Hides the keyboard, clears old errors and validates the email. If the email is valid and the
     * password is non-blank, it marks the button busy, writes the credentials and calls
     * performUserAuthorization.
     */
    fun attemptSignIn() {
        AppUtil.hideKeyboard()

        var valid = true

        // Resets messages and error state from any previous attempt, so only this attempt's result
        // is shown.
        listOf(emailModel, passwordModel).forEach {
            it.leftMessageText = MNString.EMPTY
            it.hasError = false
            it.markDirty()
        }

        if (!StringUtil.isValidEmailAddress(emailModel.inputText.get(handler))) {
            emailModel.apply {
                leftMessageText = MNString.fromStringRes(R.string.error_email_invalid)
                hasError = true
                markDirty()
            }

            Timber.e("Invalid Email Address")

            valid = false
        }

        // A blank password stops here with no message and no authorization. This matters when the
        // method is reached from the Done key.
        if (valid && passwordModel.inputText.isNotBlank()) {
            signInButtonModel.markBusy()

            // Credentials are set on the shared ExternalOnboarding.userCredentials before
            // performUserAuthorization is called. The same password value is passed as both
            // arguments.
            ExternalOnboarding.userCredentials.apply {
                email = emailModel.inputText.get(handler)

                val password = passwordModel.inputText.get(handler)

                setPassword(password, password)
            }

            Timber.d("Attempting Sign In Screen $screen")

            performUserAuthorization(false, CallbackDispatcher3(this, 14), ActionDispatch(this, 5))
        }
    }

    /**
     * Computed on each read from Network.intermediate(). The fragment reads it once while building
     * components and skips the informer if it is blank.
     */
    val informerTextHtml: MNString
        get() = Network.intermediate().buildShortTermsText(true)
}
