/*
 * Supplies the view models for the sending screen. The screen has no header or footer, a bold
 * "sending" message, a spinner set spinning at construction, and a "sent" text that starts
 * invisible. Each model is created once per view model instance, so the fragment's components and
 * any later changes use the same objects.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

@StabilityInferred(parameters = 0)
class ExternalForgotPasswordSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING

    /**
     * Both getters return null in place of the base header and footer models.
     */
    override val headerModel: ExternalOnboardingHeaderModel? get() = null
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    val confirmEmailViewModel: TextModel = TextModel()
        .apply {
            setText(MNString.fromStringRes(R.string.sending_email_link))
            setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)
        }
    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel()
        .apply {
            // Starts spinning as soon as the model is built, before any component is attached to
            // it.
            spin()
        }
    val requestSentViewModel: TextModel = TextModel()
        .apply {
            setText(MNString.fromStringRes(R.string.sent))
            setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)
            // Nothing in this class makes the text visible again.
            invisible()
        }
}
