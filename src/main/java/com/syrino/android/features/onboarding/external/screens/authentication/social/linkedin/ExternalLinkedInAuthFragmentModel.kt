/*
 * Drives LinkedIn authorization for onboarding. beginAuthorization marks a request as pending and
 * runs the strict-privacy check. If the check passes, LinkedIn is authorized with the stored user
 * credentials, and success hands off to the shared post-social-auth step. If LinkedIn
 * authorization fails, the error goes to onSocialAuthFailed, and if the privacy check fails, the
 * screen goes back. The screen supplies no header or footer model.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN

    /**
     * Returns null instead of a header model, so this screen sets none of its own.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    fun beginAuthorization()
    {
        // The flag is set before the privacy check starts, so a resume while a check or
        // authorization is running does not start a second one. This class never clears it, so
        // once set, later calls do nothing unless the base model resets it.
        if (authorizationPending) return

        authorizationPending = true

        ExternalOnboarding.checkStrictPrivacy(
            onSuccess = { this.handleSignIn() },
            onError = { this.presentSocialPendingAlert() }
        )
    }

    // LinkedIn authorization stores the token on the credentials, then the shared post-auth step
    // signs the user in.
    private fun handleSignIn()
    {
        // The second lambda receives the failure value from authorizeLinkedIn and passes it on
        // unchanged.
        AppSession.authorizeLinkedIn(ExternalOnboarding.userCredentials, { performPostSocialAuth() }, { onSocialAuthFailed(it) })
    }

    // A failed privacy check returns to the previous screen.
    private fun presentSocialPendingAlert()
    {
        goBack()
    }
}
