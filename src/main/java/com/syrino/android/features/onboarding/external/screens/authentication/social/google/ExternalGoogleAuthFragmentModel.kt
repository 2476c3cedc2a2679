/*
 * Runs the Google authorization for onboarding in three stages: a strict privacy check, then
 * AppSession.authorizeGoogle with the stored credentials, then the base class's post-auth flow on
 * success or its failure handler otherwise. The inherited authorizationPending flag keeps a second
 * authorization from starting while one is running.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalGoogleAuthFragmentModel(
    subscriptionHandler: SubscriptionHandler
) : BaseExternalSocialAuthFragmentModel(subscriptionHandler) {

    fun beginAuthorization() {
        if (!authorizationPending) {
            // The flag is raised before the privacy check, so resuming during the check or the
            // authorization starts nothing new.
            authorizationPending = true
            ExternalOnboarding.checkStrictPrivacy(this::onAuthorizationComplete, this::onAuthorizationFail)
        }
    }

    private fun onAuthorizationComplete() {
        // On success performPostSocialAuth continues the flow; on failure onSocialAuthFailed
        // clears the pending flag.
        AppSession.authorizeGoogle(ExternalOnboarding.userCredentials, { performPostSocialAuth() }, { onSocialAuthFailed(it) })
    }

    private fun onUserResponseReceived(accessToken: String) {
        performPostSocialAuth()
    }

    private fun onAuthorizationFail() {
        goBack()
    }

    /**
     * No footer or header model is supplied for this screen.
     */
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    override val headerModel: ExternalOnboardingHeaderModel? get() = null

    override val screen: ExternalOnboardingScreen get() {
        return ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE
    }

}
