/*
 * Wires the three social buttons of the private-network sign-up screen so that a click starts the
 * matching auth strategy through beginBypassStrategyWithCallback, with afterSocialSignUp as the
 * callback. Each button comes from a base class factory, takes a private handler by bound method
 * reference, and shares the social sign-up analytics model. afterSocialSignUp then picks the next
 * strategy from the current user's membership and clears the navigation history.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPrivateNetworkSignUpFragmentModel(subscriptionHandler: SubscriptionHandler) : ExternalNetworkJoinSignUpFragmentModel(
    subscriptionHandler
) {

    override val googleSignInButtonModel: ExternalSocialSignInButtonModel = createGoogleButtonModel().apply {
        // The qualified this is needed because inside apply the plain this is the button model.
        setOnClickHandler(this@ExternalPrivateNetworkSignUpFragmentModel::signUpWithGoogle)
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(this@ExternalPrivateNetworkSignUpFragmentModel::signUpWithFacebook)
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(this@ExternalPrivateNetworkSignUpFragmentModel::signUpWithLinkedIn)
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    /**
     * The lambda defers afterSocialSignUp until beginBypassStrategyWithCallback invokes it, so
     * nothing beyond the auth strategy is chosen at click time.
     */
    private fun signUpWithGoogle(model: ExternalSocialSignInButtonModel) =
        beginBypassStrategyWithCallback(ExternalOnboardingStrategy.GOOGLE_AUTH) { afterSocialSignUp() }

    private fun signUpWithFacebook(model: ExternalSocialSignInButtonModel) =
        beginBypassStrategyWithCallback(ExternalOnboardingStrategy.FACEBOOK_AUTH) { afterSocialSignUp() }

    private fun signUpWithLinkedIn(model: ExternalSocialSignInButtonModel) =
        beginBypassStrategyWithCallback(ExternalOnboardingStrategy.LINKEDIN_AUTH) { afterSocialSignUp() }

    // A member goes straight to completion; anyone else still answers the questions and waits for
    // approval. Either way the sign-up screens are left behind.
    internal fun afterSocialSignUp() {
        // User.current() is read when the callback runs, so membership is judged as it stands
        // after authorization, not at the click.
        if (User.current().isMember()) beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
        strategy.clearNavigationHistory()
    }
}
