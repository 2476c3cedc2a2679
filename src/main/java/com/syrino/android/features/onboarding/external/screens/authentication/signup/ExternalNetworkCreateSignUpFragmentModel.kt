/*
 * Sets up the sign-up screen for the network-creation funnel on top of
 * ExternalSignUpFragmentModel. It has no contextual network and sends a view-screen event built
 * without a user session. Each social button starts a bypass strategy for its provider. It hides
 * the sign-in text once the base has created the components, and its sign-up button only moves the
 * strategy forward.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNetworkCreateSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignUpFragmentModel(handler) {
    /**
     * Every read returns Network.EMPTY, because this model takes no network from the session.
     */
    override val contextualNetwork: Network
        get() = Network.EMPTY

    /**
     * Built again on each read through the no-session factory, with NETWORK_CREATION_SIGN_UP as
     * the event and MEMBER_FUNNEL as the object type.
     */
    override val viewScreenAnalyticsEventModel
        get() =
            ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
                ViewScreenEvent.NETWORK_CREATION_SIGN_UP,
                ObjectType.MEMBER_FUNNEL
            )


    /**
     * Every social button uses the same shared sign-up click analytics model; after the social
     * sign-up, network creation resumes at the profile photo.
     */
    override val googleSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler {
            beginBypassStrategy(ExternalOnboardingStrategy.GOOGLE_AUTH, ExternalOnboardingScreen.PROFILE_PHOTO)
        }
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val facebookSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler {
            beginBypassStrategy(ExternalOnboardingStrategy.FACEBOOK_AUTH, ExternalOnboardingScreen.PROFILE_PHOTO)
        }

        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val linkedInSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler {
            beginBypassStrategy(ExternalOnboardingStrategy.LINKEDIN_AUTH, ExternalOnboardingScreen.PROFILE_PHOTO)
        }
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    /**
     * super runs first so the base setup is finished before the sign-in text, which the fragment
     * places under the create-account button, is hidden.
     */
    override fun onComponentsCreated() {
        super.onComponentsCreated()

        signInTextModel.gone()
    }

    /**
     * No authorization request is made here: the strategy moves to its next step and onFinish runs
     * right after it, in the same call.
     */
    override fun onSignUpButtonPressed(onFinish: MNAction) {
        strategy.goForward()
        onFinish.run()
    }
}
