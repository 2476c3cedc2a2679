/*
 * An exception for an invalid onboarding state. Its message carries the same bracketed strategy
 * and screen prefix as the navigation exception.
 */
package com.syrino.android.features.onboarding.external.models.exceptions

import com.syrino.android.app.exceptions.MNImplementationException
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * The message is built the same way: the strategy tag, then the screen tag, then the caller's text
 * after a colon.
 */
class ExternalOnboardingStateException(
  strategy: ExternalOnboardingStrategy,
  screen: ExternalOnboardingScreen,
  message: String
) : MNImplementationException("[$strategy][$screen]: $message")
