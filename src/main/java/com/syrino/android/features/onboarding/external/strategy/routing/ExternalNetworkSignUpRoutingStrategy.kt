/*
 * Routes a sign-up to the strategy that matches the intermediate network's type, then may hand off
 * a pending deferred deep link. begin first passes DeepLinkManager's deferred referral token to
 * ExternalOnboarding.userCredentials. It then tests the network flags in order and starts one
 * strategy, throwing ExternalOnboardingNavigationException if no flag matches. resume pops this
 * router from the shared navigator, so begin's work is not repeated when control returns.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * An onboarding strategy which handles Sign Up across all Network types
 *
 * This middleware routes the [User] to the correct onboarding strategy for their [Network] type
 */
class ExternalNetworkSignUpRoutingStrategy : BaseExternalStrategy() {
    // region Navigation
    /**
     * Initiates the [ExternalOnboardingStrategy.SIGN_UP] sub journey
     */
    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Beginning Network Sign Up...")
        // The referral token of the link that brought the newcomer (none without one) goes into her
        // sign-up, before the secret-network check below reads it as an entry token.
        ExternalOnboarding.userCredentials.withReferralToken(DeepLinkManager.deferredReferralToken)

        // The first true flag wins, so an SSO network goes to SSO_AUTHORIZE and never reaches
        // PUBLIC_SIGN_UP, PRIVATE_SIGN_UP or PAID_SIGN_UP here.
        val network = Network.intermediate()
        when {
            network.isSSO -> {
                Timber.d("...for SSO Network")
                beginStrategy(ExternalOnboardingStrategy.SSO_AUTHORIZE, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isPublic -> {
                Timber.d("...for Public Network")
                beginStrategy(ExternalOnboardingStrategy.PUBLIC_SIGN_UP, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isPrivate -> {
                Timber.d("...for Private Network")
                beginStrategy(ExternalOnboardingStrategy.PRIVATE_SIGN_UP, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isSecret -> {
                Timber.d("...for Secret Network")
                // A secret network can begin SECRET_SIGN_UP only if the credentials hold an entry
                // token. Without one, the user is sent to SECRET_SIGN_IN instead.
                if (ExternalOnboarding.userCredentials.hasEntryToken()) {
                    beginStrategy(ExternalOnboardingStrategy.SECRET_SIGN_UP, ExternalOnboardingScreen.NONE, true, true)
                } else {
                    Timber.d("...for Secret Network. Re-routed to Sign In due lack of entry token...")
                    beginStrategy(ExternalOnboardingStrategy.SECRET_SIGN_IN, ExternalOnboardingScreen.NONE, true, true)
                }
            }
            network.isPaid -> {
                Timber.d("...for Paid Network")
                beginStrategy(ExternalOnboardingStrategy.PAID_SIGN_UP, ExternalOnboardingScreen.NONE, true, true)
            }
            else -> throw ExternalOnboardingNavigationException(
                currentStrategyType,
                from,
                "Unable to begin Sign Up for the intermediate network type!"
            )
        }

        // This runs after the routed strategy has begun, and not at all when begin throws above.
        // It handles a deferred link only when that link does not require a session, passing an
        // empty callback with the flags false and true. Links that require a session are not
        // handled here.
        if (DeepLinkManager.hasDeferredLink && !DeepLinkManager.deferredLinkRequiresSession) {
            DeepLinkManager.handleDeferredLink({ }, false, true)
        }
    }

    /**
     * Reports false, because routing happens only in begin.
     */
    override fun canGoForward(): Boolean {
        return false
    }

    override fun resume() {
        // When control returns, the router removes itself instead of storing the referral token
        // and routing again.
        ExternalOnboarding.navigator.popCurrentStrategy()
    }
    // endregion
}
