/*
 * Declares a start strategy built on BaseInternalStrategy that overrides begin and canGoForward.
 */
package com.syrino.android.features.onboarding.internal.strategy.start

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

@StabilityInferred(parameters = 0)
class InternalResumeOnboardingStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        TODO("If a User had previously started an Internal Onboarding session, resume that journey.https://issues.example/browse/MM-7057")
    }

    override fun canGoForward(): Boolean
    {
        TODO("If a User had previously started an Internal Onboarding session, resume that journey.https://issues.example/browse/MM-7057")
    }
}
