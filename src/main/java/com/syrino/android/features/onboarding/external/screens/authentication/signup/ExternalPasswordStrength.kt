package com.syrino.android.features.onboarding.external.screens.authentication.signup

/**
 * Reads the status of the server's password rating, which counts up from 0 (a password it refuses)
 * as the password gets harder to guess.
 */
object ExternalPasswordStrength
{
    // Any status above 0 is strong enough to sign up with.
    fun isSufficientStrength(status: Int): Boolean = status > 0
}
