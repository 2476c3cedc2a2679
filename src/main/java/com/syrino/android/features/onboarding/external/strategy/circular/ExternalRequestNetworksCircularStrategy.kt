/*
 * Runs a three-screen detour, NETWORK_LIST_PROMPT then NETWORK_LIST_SENDING then
 * ALERT_NETWORK_LIST, after which going forward pops this strategy back to the one it was started
 * over. goForward reads currentScreenType to pick the next step, and createViewModel maps the same
 * three screens to their models, leaving any other screen to the base.
 */
package com.syrino.android.features.onboarding.external.strategy.circular

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Emails the user the list of their networks (prompt, sending, sent alert), then returns to the
 * strategy it was opened from.
 */
class ExternalRequestNetworksCircularStrategy : BaseExternalStrategy() {
    /**
     * Ignores from: the detour always starts at the prompt.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_PROMPT)
    }

    /**
     * Forward is allowed on every screen, including the sent alert, whose forward step ends the
     * detour.
     */
    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel = when (targetScreen) {
        ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragmentModel(handler)
        ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragmentModel(handler)
        ExternalOnboardingScreen.ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_SENDING)
            // Only this step passes true as navigateForwardTo's second argument; the others use
            // its default.
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> navigateForwardTo(ExternalOnboardingScreen.ALERT_NETWORK_LIST, true)
            ExternalOnboardingScreen.ALERT_NETWORK_LIST -> popStrategy()
            else -> super.goForward()
        }
    }
}
