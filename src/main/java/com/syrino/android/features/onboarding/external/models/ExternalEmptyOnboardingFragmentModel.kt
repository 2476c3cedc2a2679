package com.syrino.android.features.onboarding.external.models

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * This model acts as a placeholder for unexpected user states. It shows no particular screen.
 */
class ExternalEmptyOnboardingFragmentModel(handler: SubscriptionHandler)
    : BaseExternalOnboardingFragmentModel(handler)
{
    /**
     * Returns NONE so this placeholder model maps to no particular onboarding screen when the user
     * state is unexpected.
     */
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.NONE
}
