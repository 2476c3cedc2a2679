package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accept the terms on a strict-privacy network; it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class StrictPrivacyJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** On a strict-privacy network the terms popup comes before the account; the accepted terms reach the stand-in. */
    @Test
    fun acceptTermsOnStrictPrivacyNetwork() {
        StartHarness.store().setSetting("config_use_strict_privacy", true)
        try {
            val controller = StartHarness.launch()
            val activity = controller.get()
            OnboardingSteps.signUp(activity, "Mia", "Dahl", "mia@syrino.test", "amber-field-57")
            assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<StrictPrivacyPopup>(activity) != null)
            OnboardingSteps.tick(activity, 0)
            StartHarness.tap(activity, "Confirm")
            assertTrue(StartHarness.store().member("mia@syrino.test")!!.get("privacy_for_members_accepted").asBoolean)
            assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalProfilePhotoFragment>(activity) != null)
            StartHarness.close(controller)
        } finally {
            StartHarness.store().setSetting("config_use_strict_privacy", false)
        }
    }
}
