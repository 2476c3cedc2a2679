package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * A base onboarding strategy which handles Sign Up for all Network's
 */
abstract class ExternalSignUpStrategy : BaseExternalStrategy() {
    // region Navigation
    override fun canGoBack(): Boolean {
        // Back is blocked for every sign-up strategy. Subclasses inherit this unless they override
        // it.
        return false
    }
    // endregion
}
