package com.syrino.android.features.onboarding.internal.strategy.exit

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * Ends internal onboarding: begun when no strategy is left to return to, it goes to the exit.
 */
open class InternalAbortStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        currentScreen.value = ScreenState(InternalOnboardingScreen.EXIT)
    }

    override fun canGoForward() = false

    override fun resume() = begin()
}
