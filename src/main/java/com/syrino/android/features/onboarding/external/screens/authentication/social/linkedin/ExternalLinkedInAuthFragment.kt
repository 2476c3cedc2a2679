/*
 * Runs the LinkedIn sign-in step of external onboarding. It gets its view model from the shared
 * strategy for the SOCIAL_AUTH_LINKEDIN screen. It asks that model to start authorization on every
 * resume.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

@StabilityInferred(parameters = 0)
class ExternalLinkedInAuthFragment : BaseExternalOnboardingFragment<ExternalLinkedInAuthFragmentModel>()
{
    override fun onSetupViewModel(): ExternalLinkedInAuthFragmentModel
    {
        // The cast throws ClassCastException if the strategy returns a model of another type for
        // this screen.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN) as ExternalLinkedInAuthFragmentModel
    }

    override fun onResume()
    {
        super.onResume()
        // Each resume calls this, and the model's pending flag turns repeat calls into no-ops.
        viewModel.beginAuthorization()
    }
}
