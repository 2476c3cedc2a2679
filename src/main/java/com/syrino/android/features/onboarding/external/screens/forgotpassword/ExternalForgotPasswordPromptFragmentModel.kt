/*
 * Holds the state for the forgot-password prompt. It keeps an email field prefilled from the
 * stored credentials and a footer Send button that is enabled only while the field holds a valid
 * address. It also holds a support link that opens the report-a-problem page. Each edit recomputes
 * the button's enabled flag and marks the footer dirty. The header keeps the base setup but gets
 * the send-magic-link subtitle.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.dispatch11.MultiConsumer
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

@StabilityInferred(parameters = 0)
class ExternalForgotPasswordPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.subTitle = MNString.fromStringRes(R.string.send_magic_link)
    }

    /**
     * Public read-only alias of emailModel for the fragment.
     */
    val emailInputModel: EditModel get() = emailModel

    /**
     * Declared before footerModel because the footer initializer reads this field's text, and
     * Kotlin runs property initializers in declaration order. The prefill happens before the
     * change handler is attached, so it does not fire the handler, and the footer computes its own
     * starting state instead.
     */
    internal val emailModel: EditModel = createEmailEditComponentModel()
        .also { model ->
            ExternalOnboarding.userCredentials.email.takeIf{ email -> email.isNotBlankOrNull() }?.let { email ->
                model.inputText = MNString.fromString(email)
            }
            // Keeps the send button in step with the entered address
            model.setTextChangeHandler { _, _ ->
                footerModel?.isNextButtonEnabled = StringUtil.isValidEmailAddress(model.inputText.get(handler.viewContext))
                footerModel?.markDirty()
            }
        }
    /**
     * Starts from the base footer and adjusts it. If the base gives null, the screen has no footer
     * and the change handler's updates do nothing.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel
        ?.also {
            it.isNextButtonVisible = true
            // Sets the starting state, so a prefilled address that passes validation shows Send
            // enabled at once, while an empty field starts disabled.
            it.isNextButtonEnabled = StringUtil.isValidEmailAddress(emailModel.inputText.get(handler.viewContext))
            it.nextButtonText = MNString.fromStringRes(R.string.send)
            it.setOnNextClickHandler(MultiConsumer(5, this@ExternalForgotPasswordPromptFragmentModel, handler))
        }

    val contactSupportModel = TextModel()
        .apply {
            setTextAsHtml(MNString.fromStringRes(R.string.need_help_contact_support_arrow))
            setStyle(TextStyle.FOOTNOTE)
            useThemeForLinks = false
            setOnClickHandler(this@ExternalForgotPasswordPromptFragmentModel::handleContactSupportClicked)
        }

    // Support is reached through the report-a-problem page in the browser.
    fun handleContactSupportClicked(model: TextModel? = null) {
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
    }
}
