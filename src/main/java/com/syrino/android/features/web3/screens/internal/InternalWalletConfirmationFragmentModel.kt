/*
 * Gives the wallet-confirmation fragment its view model: the base internal onboarding model, built
 * with the fragment as subscription handler and with the screen set to WALLET_CONFIRMATION.
 */
package com.syrino.android.features.web3.screens.internal

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalWalletConfirmationFragmentModel(
    handler: SubscriptionHandler
) : BaseInternalOnboardingFragmentModel(handler) {
    override val screen = InternalOnboardingScreen.WALLET_CONFIRMATION


}
