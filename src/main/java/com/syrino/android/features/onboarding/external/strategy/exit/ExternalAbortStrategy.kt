package com.syrino.android.features.onboarding.external.strategy.exit

import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Ends external onboarding: begun when no strategy is left to return to, it leaves through the
 * backward exit, which hands over to the normal back handling.
 */
open class ExternalAbortStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        currentScreen.value = ScreenState(ExternalOnboardingScreen.EXIT, ScreenTransition.BACKWARD)
    }

    override fun canGoForward() = false

    override fun resume() = begin()
}
