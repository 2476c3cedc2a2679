/*
 * Routes a sign-in to the strategy that matches the intermediate network's type and shows no
 * screen of its own. begin tests the network flags in a fixed order and starts SSO_AUTHORIZE,
 * SIGN_IN or SECRET_SIGN_IN, each from ExternalOnboardingScreen.NONE with the same two true flags.
 * It throws ExternalOnboardingNavigationException when no flag matches. resume pops this router
 * off the shared navigator, so the router is not begun a second time.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * An onboarding strategy which handles Sign In across all Network types
 *
 * This middleware routes the [User] to the correct onboarding strategy for their [Network] type
 */
class ExternalNetworkSignInRoutingStrategy : BaseExternalStrategy() {
    // region Navigation

    /**
     * Initiates the [ExternalOnboardingStrategy.SIGN_IN] sub journey
     */
    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Beginning Network Sign In...")

        // The flags are checked top to bottom and the first true one wins. For example, a network
        // that is both SSO and paid is sent to SSO_AUTHORIZE and never reaches the paid branch.
        val network = Network.intermediate()
        when {
            network.isSSO -> {
                Timber.d("...for SSO Network")
                beginStrategy(ExternalOnboardingStrategy.SSO_AUTHORIZE, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isPublic -> {
                Timber.d("...for Public Network")
                // Public, private and paid networks all begin the same SIGN_IN strategy; only
                // secret networks get SECRET_SIGN_IN.
                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isPrivate -> {
                Timber.d("...for Private Network")
                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isSecret -> {
                Timber.d("...for Secret Network")
                beginStrategy(ExternalOnboardingStrategy.SECRET_SIGN_IN, ExternalOnboardingScreen.NONE, true, true)
            }
            network.isPaid -> {
                Timber.d("...for Paid Network")
                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, true, true)
            }
            else -> throw ExternalOnboardingNavigationException(
                currentStrategyType,
                from,
                "Unable to begin Sign In for the intermediate network type!"
            )
        }
    }

    /**
     * Reports false, because routing happens only in begin.
     */
    override fun canGoForward(): Boolean {
        return false
    }

    override fun resume() {
        // When control comes back to this strategy, it removes itself from the navigator instead
        // of routing again.
        ExternalOnboarding.navigator.popCurrentStrategy()
    }
    // endregion
}
