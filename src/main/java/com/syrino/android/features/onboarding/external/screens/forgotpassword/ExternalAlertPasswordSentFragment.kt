/*
 * Shows the password-sent alert and ties the model's installation-channel monitoring to the
 * lifecycle. Monitoring starts on each resume and ends on each stop. The model's flag ignores a
 * start while already monitoring and a stop while not monitoring.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment

@StabilityInferred(parameters = 0)
class ExternalAlertPasswordSentFragment : BaseExternalAlertFragment<ExternalAlertPasswordSentFragmentModel>()
{
    override fun onSetupViewModel(): ExternalAlertPasswordSentFragmentModel
    {
        return ExternalAlertPasswordSentFragmentModel(this)
    }

    override fun onResume()
    {
        super.onResume()
        viewModel.beginRealtimeMonitoring()
    }

    override fun onStop()
    {
        super.onStop()
        viewModel.endRealtimeMonitoring()
    }
}
