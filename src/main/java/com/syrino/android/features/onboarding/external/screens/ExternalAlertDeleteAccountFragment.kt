/*
 * The fragment for the delete-account alert. It does not build its own view model; it asks the
 * active strategy for one.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

class ExternalAlertDeleteAccountFragment : BaseExternalAlertFragment<ExternalAlertDeleteAccountFragmentModel>() {

  override fun onSetupViewModel(): ExternalAlertDeleteAccountFragmentModel {
    // The cast throws a ClassCastException if the strategy returns another model type for
    // ALERT_DELETE_ACCOUNT.
    return strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT) as ExternalAlertDeleteAccountFragmentModel
  }
}
