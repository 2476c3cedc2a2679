/*
 * Walks the forgot-password funnel. begin opens the prompt, each goForward moves from prompt to
 * sending to the sent alert, and the completion strategy then takes over. createViewModel supplies
 * the prompt and sending models, while the sent alert's model and back navigation come from
 * BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Simple strategy to guide a user through the process of forgetting their password
 *
 */
class ExternalForgotPasswordSubPrimeStrategy : BaseExternalStrategy() {

    /* Overrides */

    override fun begin(from: ExternalOnboardingScreen) {
        // The entry screen passed in is ignored; every entry starts at the prompt.
        navigateForwardTo(ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT)
    }

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when(targetScreen) {
        ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragmentModel(handler)
        ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> navigateForwardTo(ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING)
            // This is the only step here that passes true as the second argument; the other steps
            // rely on the default.
            ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> navigateForwardTo(ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT, true)
            // Leaving the alert ends this funnel; the completion strategy begins next and clears
            // the navigation history on its way in.
            ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
