/*
 * Exception for invalid onboarding state, built like the navigation one: MNImplementationException
 * receives "[strategy][screen]: message", with both enum values printed through their toString.
 */
package com.syrino.android.features.onboarding.internal.models.exceptions

import com.syrino.android.app.exceptions.MNImplementationException
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

class InternalOnboardingStateException(
    strategy: InternalOnboardingStrategy,
    screen: InternalOnboardingScreen,
    message: String
) : MNImplementationException("[$strategy][$screen]: $message")
