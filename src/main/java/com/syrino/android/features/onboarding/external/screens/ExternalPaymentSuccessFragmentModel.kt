/*
 * Supplies the models for the purchase-success screen. The title text depends on whether the plan
 * in userCredentials is token-gated, and the spinner starts spinning as soon as it is created. The
 * model returns no header or footer, so the screen has no navigation chrome.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import app.handlers3.ConsumerDispatcher

class ExternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    /** View Models */
    val titleViewModel: TextModel = TextModel().apply {
        // message is read once, when titleViewModel is built. A plan change after construction
        // does not update the title.
        text = message
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
    }

    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel().apply {
        // The spinner starts spinning at construction, so it is already in motion when the
        // fragment later calls transition.
        spin()

        onEnteredCheckedStateHandler = ConsumerDispatcher(5, this, this@ExternalPaymentSuccessFragmentModel)
    }

    /** Strings */
    val message: MNString
        get()
        {
            // A token-gated plan gets the joining message and every other plan gets the purchase
            // message.
            if (ExternalOnboarding.userCredentials.plan.isTokenGated)
            {
                return MNString.fromStringRes(R.string.thank_you_for_joining)
            }

            return MNString.fromStringRes(R.string.thank_for_purchase)
        }

    /** Business Logic */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.PAYMENT_SUCCESS
}
