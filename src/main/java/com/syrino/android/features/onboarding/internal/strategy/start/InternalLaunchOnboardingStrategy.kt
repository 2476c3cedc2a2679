/*
 * Entry strategy for a fresh launch: begin only writes a debug log of the screen it was entered
 * from and navigates nowhere. Both canGoForward and canGoBack return true, and all other movement
 * is left to BaseInternalStrategy.
 */
package com.syrino.android.features.onboarding.internal.strategy.start

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import timber.log.Timber

@StabilityInferred(parameters = 0)
class InternalLaunchOnboardingStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        Timber.d("InternalLaunchOnboardingStrategy begin, from = $from")
    }

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun canGoBack(): Boolean
    {
        return true
    }
}
