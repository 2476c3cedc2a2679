/*
 * A one-screen strategy: begin always moves forward to CANCEL_PROGRESS, canGoForward reports
 * false, and createViewModel supplies the model for that screen while handing every other screen
 * to the base strategy.
 */
package com.syrino.android.features.onboarding.internal.strategy.exit

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Asks the user to confirm leaving onboarding; the screen's model begins the abort on confirm.
 */
class InternalCancelProgressStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        // The same confirmation screen opens whatever screen the strategy was begun from; from is
        // not read.
        navigateForwardTo(InternalOnboardingScreen.CANCEL_PROGRESS)
    }

    /**
     * No step follows the confirmation screen.
     */
    override fun canGoForward() = false

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            // Any other screen falls back to the base class mapping.
            InternalOnboardingScreen.CANCEL_PROGRESS -> InternalCancelProgressFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
