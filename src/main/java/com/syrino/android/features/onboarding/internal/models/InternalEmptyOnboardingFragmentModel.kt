/*
 * An onboarding fragment model with no screen of its own: it hands the subscription handler to the
 * base class and reports InternalOnboardingScreen.NONE.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalEmptyOnboardingFragmentModel(
    handler: SubscriptionHandler
) : BaseInternalOnboardingFragmentModel(handler) {

    override val screen = InternalOnboardingScreen.NONE
}
