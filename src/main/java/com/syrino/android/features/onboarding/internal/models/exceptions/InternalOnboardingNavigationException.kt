/*
 * Exception for onboarding navigation faults that puts the strategy and screen before the message,
 * so ABORT, CANCEL_PROGRESS and "x" give "[ABORT][CANCEL_PROGRESS]: x".
 */
package com.syrino.android.features.onboarding.internal.models.exceptions

import com.syrino.android.app.exceptions.MNImplementationException
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

class InternalOnboardingNavigationException(
    strategy: InternalOnboardingStrategy,
    screen: InternalOnboardingScreen,
    message: String
) : MNImplementationException("[$strategy][$screen]: $message")
