/*
 * Drives an abstract sign-up form with first name, last name, email and password fields, a
 * create-account button, social sign-in buttons that subclasses supply, and a sign-in link. The
 * fields are chained by their keyboard actions. Typing a password clears its state, disables the
 * button and runs delayedPasswordCheck. That records the text in lastCheckedPassword and calls
 * checkPasswordStrength, and the rating lands in lastStrengthResult. handleStrengthResponse shows
 * the rating when the password field loses focus. The button and the password done action lead to
 * validateAndSubmit, which re-rates a changed password, checks the fields in order and runs its
 * action only if every check passes.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.button.style.DisabledFillButtonStyle
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.extensions.buildShortTermsText
import com.syrino.android.features.chat.fragments.FragmentLifecycleAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSuccessStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel

import timber.log.Timber

abstract class ExternalSignUpFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {

    /**
     * Latest password rating. It is set to null at the start of every checkPasswordStrength, so
     * validateAndSubmit treats null as a rating still pending and fails without a message.
     */
    internal var lastStrengthResult : PasswordStrengthData? = null

    /**
     * Password text that the latest rating was started for. The callers of checkPasswordStrength
     * set it, not the method itself. validateAndSubmit re-rates whenever the current text differs,
     * including after the second ratePassword callback resets this to null.
     */
    internal var lastCheckedPassword: String? = null

    init {
        // Button styles are instantiated here, the instances are not kept
        DisabledFillButtonStyle()
        FillButtonStyle()
    }

    /**
     * Stores the text being rated before starting the check, so validateAndSubmit can tell whether
     * the rating matches the input. validateAndSubmit cancels this when it starts its own check.
     */
    internal val delayedPasswordCheck: MNDelayed = MNDelayed(500) {
        lastCheckedPassword = passwordModel.inputText.get(handler)
        checkPasswordStrength(null)
    }

    val socialSignUpClickAnalyticModel =
        ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ClickEvent.SOCIAL_SIGN_UP,
            ObjectType.MEMBER_FUNNEL
        )

    /**
     * Evaluated once at construction: the inherited footer, if there is one, is hidden on this
     * screen.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply { gone() }

    /**
     * Prefilled from userFirstName, and the next action moves focus to lastName. Losing focus only
     * calls markDirty; the required-field error is set only in validateAndSubmit.
     */
    val firstName = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.first_name)
        inputStyle = EditComponentInputStyle.NAME
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { _, _, _ -> lastName.requestFocus(); true }
        inputText = userFirstName
        setThemeContext(contextualNetwork.theme, false)
        setOnFocusChangedHandler { _, gainedFocus ->
            if (!gainedFocus) {
                markDirty()
            }
        }
    }

    /**
     * Same setup as firstName, but prefilled from userLastName, and the next action moves focus to
     * emailModel.
     */
    val lastName = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.last_name)
        inputStyle = EditComponentInputStyle.NAME
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { _, _, _ -> emailModel.requestFocus(); true }
        inputText = userLastName
        setThemeContext(contextualNetwork.theme, false)
        setOnFocusChangedHandler { _, gainedFocus ->
            if (!gainedFocus) {
                markDirty()
            }
        }
    }

    /**
     * Built by the inherited email factory, then chained so that the next action moves to the
     * password field. Prefilled from userEmailAddress.
     */
    val emailModel = createEmailEditComponentModel().apply {
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { _, _, _ -> passwordModel.requestFocus(); true }
        setOnFocusChangedHandler { _, gainedFocus ->
            if (!gainedFocus) {
                markDirty()
            }
        }
        inputText = userEmailAddress
    }

    val passwordModel = createPasswordEditComponentModel().apply {
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        successComponentStyle = ExternalEditComponentSuccessStyle()
        // Every edit drops the shown result of the previous rating: error, success and message are
        // cleared, and the button stays disabled until a new rating arrives.
        setTextChangeHandler { editModel: EditModel, _: String ->
            editModel.hasError = false
            delayedPasswordCheck.run()
            editModel.isSuccessfullyValidated = false
            editModel.leftMessageText = MNString.EMPTY
            editModel.markPropertyChanged("LEFT_MESSAGE")
            createAccountButtonModel.markEnabled(false)
        }
        imeOptions = EditComponentImeOptions.ACTION_DONE
        // The done action signals a click on the create-account button, so it runs the same click
        // handler as a tap.
        setEditorActionHandler { _, _, _ -> createAccountButtonModel.signalClick(); true }
        setOnFocusChangedHandler { _, gainedFocus ->
            if (!gainedFocus) {
                // The rating message appears only when focus leaves the field, never while typing.
                handleStrengthResponse()
                markDirty()
            }
        }
    }

    val createAccountButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.create_account)).apply {
        componentStyle = FillButtonStyle()
        setOnClickHandler {
            // Once the fields pass, the strict-privacy terms are checked; then the form is copied
            // into the onboarding credentials and the subclass submit runs.
            validateAndSubmit(FragmentLifecycleAction(this@ExternalSignUpFragmentModel, 10))
        }
        clickAnalyticsEventModel =
            ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
                ClickEvent.SIGN_UP,
                ObjectType.MEMBER_FUNNEL
            )
        // Starts disabled; a completed rating or validateAndSubmit enables it.
        markEnabled(false)
        markDirty()
    }

    abstract val googleSignInButtonModel: ExternalSocialSignInButtonModel

    abstract val facebookSignInButtonModel: ExternalSocialSignInButtonModel

    abstract val linkedInSignInButtonModel: ExternalSocialSignInButtonModel

    val signInTextModel = createLinkButtonModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.already_have_an_account_template))
        setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        setHtmlLinkClickEnabled(false)
        setUseThemeForLinks(false)
        setOnClickHandler(app.dispatch3.SettingsConsumer(3))
    }

    val termsContainerModel = ContainerModel().apply {
        setTermsColor()
    }

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SIGN_UP

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ViewScreenEvent.SIGN_UP,
            ObjectType.MEMBER_FUNNEL
        )

    /**
     * Hook with an empty default for subclasses; nothing in this class calls it.
     */
    open fun onComponentsCreated() {}

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.subTitle = MNString.fromStringRes(R.string.create_account)
    }

    /**
     * Delegates to buildShortTermsText on the intermediate network; nothing in this class calls
     * it.
     */
    fun getInformerTextHtml(): MNString {
        return Network.intermediate().buildShortTermsText(true)
    }

    /**
     * Rates the current password against the current email through NetworkPresenter. postProcess
     * is null when this is called from delayedPasswordCheck, and it is a re-entry into
     * validateAndSubmit when called from the submit path.
     */
    fun checkPasswordStrength(postProcess : MNAction?) {
        lastStrengthResult = null

        val password = passwordModel.inputText.get(handler)

        // An empty password is never sent: the field is reset to a neutral state, the button stays
        // disabled and lastStrengthResult stays null.
        if (password.isEmpty()) {
            createAccountButtonModel.markEnabled(false)
            passwordModel.leftMessageText = MNString.EMPTY
            passwordModel.hasError = false
            passwordModel.isSuccessfullyValidated = false
            passwordModel.markPropertyChanged("LEFT_MESSAGE")

            return
        }

        val email = emailModel.inputText.get(handler)

        // The check runs against the email and password captured now; the result handler stores
        // the result, updates the message only while the captured password is still the input,
        // enables the button unless the password is rejected, then runs postProcess.
        NetworkPresenter.ratePassword(handler, email, password,
            com.syrino.android.features.chat.fragments.MultiTargetConsumer(this, password, 3, postProcess), {
                // Clearing this forces the next validateAndSubmit to rate the password again, and
                // the button is enabled once more.
                lastCheckedPassword = null
                createAccountButtonModel.markEnabled(true)
            })
    }

    fun handleStrengthResponse() {
        // Does nothing until a rating has arrived.
        val result = lastStrengthResult ?: return

        // A strength of "weak" in any letter case is replaced by the use_6_or_more resource, and
        // any other strength is shown as it is. For example, "Weak" shows the resource text, while
        // "Strong" shows "Strong".
        passwordModel.leftMessageText =
            result.strength.lowercase().takeIf {
                "weak".equals(it)
            }?.let {
                MNString.fromStringRes(R.string.use_6_or_more)
            } ?: MNString.fromString(result.strength)

        // Success and error follow the status, not the strength text, and they are always
        // opposite.
        passwordModel.isSuccessfullyValidated = ExternalPasswordStrength.isSufficientStrength(result.status)
        passwordModel.hasError = !passwordModel.isSuccessfullyValidated
    }

    fun validateAndSubmit(onFinish: MNAction) {
        val passwordModel = passwordModel

        if (!passwordModel.inputText.isBlank()) {
            val currentPassword = passwordModel.inputText.get(handler)

            // A password that changed since the last rating, or whose rating was cleared, is rated
            // first. The pending delayed check is cancelled so it cannot overwrite
            // lastCheckedPassword, and this method runs again after the rating.
            if (currentPassword != lastCheckedPassword) {
                delayedPasswordCheck.cancel()
                lastCheckedPassword = currentPassword
                checkPasswordStrength {
                    validateAndSubmit(onFinish)
                }
                return
            }
        }

        val buttonModel = createAccountButtonModel
        val fieldModels = arrayOf(firstName, lastName, emailModel)

        // The button is marked busy and enabled before the checks. It is reset to disabled and
        // idle only on failure, so on success it is still busy when onFinish runs.
        buttonModel.markBusy(true)

        // Old name and email errors are cleared, so only the first failing check below shows a
        // message.
        fieldModels.forEach { fieldModel ->
            fieldModel.leftMessageText = MNString.EMPTY
            fieldModel.hasError = false
            fieldModel.markDirty()
        }

        buttonModel
            .markEnabled(true)
            .markDirty()

        var fieldsValid = true

        // Checks run in order, and return@run leaves the whole block at the first failure. For
        // example, a blank first name marks only that field, and the email is never checked.
        run {
            // first and last name only have to be filled out
            fieldModels.take(2).forEach { fieldModel ->
                if (fieldModel.inputText.isBlank()) {
                    fieldModel.leftMessageText = MNString.fromStringRes(R.string.required_field)
                    fieldModel.hasError = true
                    fieldModel.markDirty()

                    Timber.e("Required field not filled out")
                    fieldsValid = false
                    return@run
                }
            }

            val requiredFieldModel = fieldModels.last()

            if (!StringUtil.isValidEmailAddress(requiredFieldModel.inputText.get(handler))) {
                requiredFieldModel.leftMessageText = MNString.fromStringRes(R.string.error_email_invalid)
                requiredFieldModel.hasError = true
                requiredFieldModel.markDirty()

                Timber.e("Invalid Email Address")
                fieldsValid = false
                return@run
            }

            // The minimum comes from AppConfig and is also passed into the message. For example,
            // with a minimum of 8, a 7-character password fails here.
            val targetLength = AppConfig.getMinimumPasswordLength()
            val passwordText = passwordModel.inputText.get(handler)

            if (passwordText.length < targetLength) {
                passwordModel.leftMessageText = MNString.fromStringRes(R.string.use_6_or_more, targetLength)
                passwordModel.hasError = true
                passwordModel.markPropertyChanged("LEFT_MESSAGE")

                Timber.e("Invalid Password Length")
                fieldsValid = false
                return@run
            }

            // no strength result available yet
            if (lastStrengthResult == null) {
                // Fails with no message shown; the button ends disabled until a rating completes.
                fieldsValid = false
                return@run
            }

            // A rejection counts only when it belongs to the text being submitted, and the
            // strength text itself becomes the message.
            if (passwordText == lastCheckedPassword &&
                lastStrengthResult?.reject == true
            ) {
                passwordModel.leftMessageText = MNString.fromString(lastStrengthResult?.strength.orEmpty())
                passwordModel.hasError = true
                passwordModel.markPropertyChanged("LEFT_MESSAGE")

                Timber.e("Password Too Weak")
                fieldsValid = false
                return@run
            }
        }

        // On success, the keyboard is hidden and then onFinish runs; on failure, the button
        // becomes disabled and idle.
        if (fieldsValid) {
            AppUtil.hideKeyboard()
            onFinish.run()
        } else {
            buttonModel
                .markEnabled(false)
                .markIdle()
        }
    }

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    abstract fun onSignUpButtonPressed(onFinish: MNAction)
}
