/*
 * Supplies the success screen's spinner and title, with no header or footer. The spinner starts
 * spinning as soon as the model is built. Its checked-state handler calls goForward, so leaving
 * this screen depends on the transition that the fragment starts after its delay.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class InternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
{
    val titleViewModel = TextModel().apply {
        // message is read once here, so the title keeps the text chosen when the model was
        // created, even if the plan changes later.
        text = message
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
    }
    
    val spinnerViewModel = FancySpinnerModel().apply {
        spin()
        // goForward is called only from this handler, when the spinner enters its checked state.
        onEnteredCheckedStateHandler = MNConsumer { goForward() }
    }

    override val headerModel: InternalOnboardingHeaderModel? get() = null
    
    override val footerModel: InternalOnboardingFooterModel? get() = null

    override val screen: InternalOnboardingScreen get() = InternalOnboardingScreen.PAYMENT_SUCCESS

    val message: MNString
        get()
        {
            // Token-gated plans get the joining message; every other plan gets the purchase
            // thanks.
            return if (InternalOnboarding.paymentInfo.plan.isTokenGated)
            {
                MNString.fromStringRes(R.string.thank_you_for_joining)
            }
            else
            {
                MNString.fromStringRes(R.string.thank_for_purchase)
            }
        }
}
