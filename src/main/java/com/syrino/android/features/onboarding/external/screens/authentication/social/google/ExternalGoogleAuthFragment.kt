/*
 * Hosts the Google auth step and starts authorization each time the screen resumes.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

class ExternalGoogleAuthFragment : BaseExternalOnboardingFragment<ExternalGoogleAuthFragmentModel>() {

    override fun onSetupViewModel(): ExternalGoogleAuthFragmentModel {
        // The cast throws ClassCastException if the strategy builds another model type for
        // SOCIAL_AUTH_GOOGLE.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE) as ExternalGoogleAuthFragmentModel
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume; the model's pending flag ignores repeats.
        viewModel.beginAuthorization()
    }

}
