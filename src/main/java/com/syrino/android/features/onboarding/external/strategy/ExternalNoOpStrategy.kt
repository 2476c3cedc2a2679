/*
 * Strategy whose begin does nothing and which never allows going forward; everything else comes
 * from BaseExternalStrategy.
 */
package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

class ExternalNoOpStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen) {}

    override fun canGoForward() = false
}
