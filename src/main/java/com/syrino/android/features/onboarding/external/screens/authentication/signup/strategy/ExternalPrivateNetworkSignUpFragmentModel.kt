package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Social sign-up buttons for this network; each button is wired to this class's own sign-up
 * handler, with the shared social sign-up click analytics attached.
 */
class ExternalPrivateNetworkSignUpFragmentModel(subscriptionHandler: SubscriptionHandler) : ExternalNetworkJoinSignUpFragmentModel(
    subscriptionHandler
) {

    override val googleSignInButtonModel: ExternalSocialSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler(this@ExternalPrivateNetworkSignUpFragmentModel::signUpWithGoogle)
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(this@ExternalPrivateNetworkSignUpFragmentModel::signUpWithFacebook)
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    /**
     * LinkedIn follows the Google and Facebook pattern: same analytics model, its own sign-up
     * handler.
     */
    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(this@ExternalPrivateNetworkSignUpFragmentModel::signUpWithLinkedIn)
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

}
