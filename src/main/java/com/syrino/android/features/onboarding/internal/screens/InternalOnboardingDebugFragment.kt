/*
 * Debug onboarding screen that only supplies its model, built with this fragment as the
 * SubscriptionHandler, to the base fragment.
 */
package com.syrino.android.features.onboarding.internal.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment

@StabilityInferred(parameters = 0)
class InternalOnboardingDebugFragment : BaseInternalOnboardingFragment<InternalOnboardingDebugFragmentModel>() {
  override fun onSetupViewModel() = InternalOnboardingDebugFragmentModel(this)
}
