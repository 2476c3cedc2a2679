/*
 * Strategy whose begin shows no screen and whose canGoForward is always false; everything else is
 * inherited.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

class InternalNoOpStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen) {}

    override fun canGoForward() = false
}
