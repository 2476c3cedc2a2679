/*
 * Sets up the sign-up screen for joining an existing network. Each social button starts a bypass
 * strategy for its provider with ExternalOnboardingScreen.NONE and a COMPLETION follow-up
 * strategy, and all three share the sign-up click analytics model. The sign-up button marks the
 * footer's next button busy and then asks for user authorization. The result goes through the
 * consumers built in onSignUpButtonPressed. The class is open, so subclasses can override these
 * members.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import app.actions3.MultiConsumer2
import app.detail.comments.DeferredActionRunnable
import app.dispatch.BootFlowConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

open class ExternalNetworkJoinSignUpFragmentModel(handler: SubscriptionHandler) : ExternalSignUpFragmentModel(handler) {
    /**
     * The create flow resumes at PROFILE_PHOTO, but here no screen is passed and COMPLETION is the
     * third argument; the Facebook and LinkedIn buttons below follow the same pattern.
     */
    override val googleSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler {
            beginBypassStrategy(ExternalOnboardingStrategy.GOOGLE_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.COMPLETION)
        }
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val facebookSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler {
            beginBypassStrategy(ExternalOnboardingStrategy.FACEBOOK_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.COMPLETION)
        }
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override val linkedInSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler {
            beginBypassStrategy(ExternalOnboardingStrategy.LINKEDIN_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.COMPLETION)
        }
        clickAnalyticsEventModel = socialSignUpClickAnalyticModel
    }

    override fun onComponentsCreated() {
        super.onComponentsCreated()

        SharedPrefUtil.getBoolean("pref_showed_new_community_alert", false)
        AppConfig.savedNetworksCount
    }

    /**
     * When footerModel is null the whole block is skipped, so no authorization starts and onFinish
     * is never called.
     */
    override fun onSignUpButtonPressed(onFinish: MNAction) {
        footerModel?.apply {
            // Set before the request is made, so the next button is already busy while
            // authorization runs.
            markNextButtonBusy()
            // The first argument is true when the network being joined is private or paid.
            // The sign-up's result goes to MultiConsumer2 kind 2: a refused one stays on this screen
            // with the server's message on the email field (BootFlowConsumer case 7).
            performUserAuthorization(
                AppSession.intermediateNetwork.isPrivate
                    || AppSession.intermediateNetwork.isPaid,
                MultiConsumer2(this@ExternalNetworkJoinSignUpFragmentModel,
                    DeferredActionRunnable(1, this@ExternalNetworkJoinSignUpFragmentModel, onFinish),
                    BootFlowConsumer(7, this@ExternalNetworkJoinSignUpFragmentModel, onFinish)),
                { onFinish.run() })
        }
    }
}
