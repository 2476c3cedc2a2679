/*
 * Hosts the Facebook auth step and starts authorization each time the screen resumes.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

class ExternalFacebookAuthFragment : BaseExternalOnboardingFragment<ExternalFacebookAuthFragmentModel>() {

    override fun onSetupViewModel(): ExternalFacebookAuthFragmentModel {
        // The cast throws ClassCastException if the strategy builds another model type for
        // SOCIAL_AUTH_FACEBOOK.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SOCIAL_AUTH_FACEBOOK) as ExternalFacebookAuthFragmentModel
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume; the model's pending flag ignores repeats.
        viewModel.beginAuthorization()
    }

}
