/*
 * Wires the three social buttons of the paid-network sign-up screen so that a click starts the
 * matching auth strategy through beginBypassStrategy. Each button is built by a base class
 * factory, gets one of the private sign-up methods as its click handler, and shares the base
 * class's social sign-up analytics model. All three calls pass ExternalOnboardingScreen.NONE and
 * ExternalOnboardingStrategy.EXTERNAL_GATES along with the auth strategy, and no callback is
 * attached.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPaidNetworkSignUpFragmentModel(subscriptionHandler: SubscriptionHandler) : ExternalNetworkJoinSignUpFragmentModel(
    subscriptionHandler
) {

    override val googleSignInButtonModel: ExternalSocialSignInButtonModel = createGoogleButtonModel().apply {
        // The qualified this is needed because inside apply the plain this is the button model,
        // not this screen model.
        setOnClickHandler(this@ExternalPaidNetworkSignUpFragmentModel::signUpWithGoogle)
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(this@ExternalPaidNetworkSignUpFragmentModel::signUpWithFacebook)
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(this@ExternalPaidNetworkSignUpFragmentModel::signUpWithLinkedIn)
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    /**
     * The three handlers differ only in the auth strategy they pass.
     */
    private fun signUpWithGoogle(model: ExternalSocialSignInButtonModel) =
        beginBypassStrategy(ExternalOnboardingStrategy.GOOGLE_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.EXTERNAL_GATES)

    private fun signUpWithFacebook(model: ExternalSocialSignInButtonModel) =
        beginBypassStrategy(ExternalOnboardingStrategy.FACEBOOK_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.EXTERNAL_GATES)

    private fun signUpWithLinkedIn(model: ExternalSocialSignInButtonModel) =
        beginBypassStrategy(ExternalOnboardingStrategy.LINKEDIN_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.EXTERNAL_GATES)
}
