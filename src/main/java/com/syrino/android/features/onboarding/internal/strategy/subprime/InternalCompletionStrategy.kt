/*
 * Ends the internal onboarding. begin reports a SUCCESS result with CommandError.NONE to the
 * callback held in InternalOnboarding, if one is set, and then switches the current screen state
 * to EXIT.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalCompletionStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        val onBuyBundleResult = InternalOnboarding.onBuyBundleResult
        // When onBuyBundleResult is null nothing is reported, but the exit below still runs.
        onBuyBundleResult?.accept(InternalOnboardingResultStatus.SUCCESS, CommandError.NONE)

        // Runs after the callback, so the success result is passed on before the screen state
        // changes to EXIT.
        currentScreen.value = ScreenState(InternalOnboardingScreen.EXIT)
    }

    override fun canGoForward(): Boolean
    {
        return false
    }
}
