package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

abstract class BaseExternalSocialAuthFragmentModel(
    subscriptionHandler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(subscriptionHandler) {

    var authorizationPending = false

    /**
     * Runs once social auth succeeds. Every path ends by clearing authorizationPending, so a later
     * resume can start a new attempt.
     */
    fun performPostSocialAuth() {
        val requiresPrimeMembership = primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK

        // Network creation skips user authorization and moves straight on; the flag is cleared
        // only after goForward() returns.
        if (requiresPrimeMembership) {
            goForward()
            authorizationPending = false
        } else {
            val isExternalOnboarding = primeStrategyType.isSignUpStrategy()
            // The network is only looked up for sign-up strategies
            val requiresStrategyHandoff = isExternalOnboarding &&
                (Network.intermediate().isPrivate || Network.intermediate().isPaid)

            // The flag is cleared only in the last callback; onPostSocialAuth leaves it set.
            performUserAuthorization(
                requiresStrategyHandoff,
                this::onPostSocialAuth,
                { authorizationPending = false }
            )
        }
    }

    /**
     * A failed social authorization clears the pending flag, shows the error unless the user
     * canceled (code 19), and goes back.
     */
    fun onSocialAuthFailed(error: CommandError) {
        authorizationPending = false
        if (!error.isCode(19)) {
            DialogUtil.showError(error)
        }
        goBack()
    }

    /**
     * A successful sign-in or sign-up moves the flow on; a failed one is shown and the user is
     * taken back. authorizationPending is left set here.
     */
    private fun onPostSocialAuth(result: AppSessionResult) {
        if (result.isSuccess()) {
            goForward()
        } else {
            DialogUtil.showError(result.originalError ?: CommandError.genericError())
            goBack()
        }
    }

}
