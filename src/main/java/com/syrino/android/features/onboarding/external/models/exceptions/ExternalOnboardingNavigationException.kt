/*
 * An exception whose message puts the strategy and the screen in brackets before the given text,
 * so that a log line shows where in the onboarding flow the failure happened.
 */
package com.syrino.android.features.onboarding.external.models.exceptions

import com.syrino.android.app.exceptions.MNImplementationException
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Both tags use their string forms, so the message reads "[strategy][screen]: message".
 */
class ExternalOnboardingNavigationException(
  strategy: ExternalOnboardingStrategy,
  screen: ExternalOnboardingScreen,
  message: String
) : MNImplementationException("[$strategy][$screen]: $message")
