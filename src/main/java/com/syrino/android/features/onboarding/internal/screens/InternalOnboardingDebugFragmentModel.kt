/*
 * Model for the DEBUG onboarding screen: it identifies itself as InternalOnboardingScreen.DEBUG
 * and keeps the base header setup, replacing only the subtitle with fixed placeholder text.
 */
package com.syrino.android.features.onboarding.internal.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class InternalOnboardingDebugFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

  override val screen: InternalOnboardingScreen = InternalOnboardingScreen.DEBUG

  override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
    // The base setup runs first, so the subtitle assigned below overrides any subtitle the base
    // sets.
    super.onSetupHeaderModel(model)
    model.subTitle = MNString.fromString("Lorem ipsum")
  }
}
