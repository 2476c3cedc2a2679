package com.syrino.android.jobs.invite

import com.syrino.android.StartHarness
import com.syrino.android.jobs.onboarding.OnboardingSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A newcomer by a member's referral link to the network, from a fresh start of its own. */
@RunWith(RobolectricTestRunner::class)
class ReferralLinkJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Greta opens Ben's copied link to the network on a fresh phone and signs up; she lands in the community, counted as Ben's referral. */
    @Test
    fun signUpFromNetworkLink() {
        // Ben's link to the network, as Copy link on his invite screen gives it, opened on Greta's fresh phone.
        val link = StartHarness.api("GET", "spaces/156/referral_link", token = StartHarness.signIn("ben@syrino.test", "ben-pass-1"))
            .second!!.asJsonObject["referral_link"].asString
        val c = StartHarness.launch(link)
        val a = c.get()
        OnboardingSteps.signUp(a, "Greta", "Gray", "greta@syrino.test", "garden-path-42")
        StartHarness.tap(a, "SKIP")
        assertTrue(StartHarness.screens(a).toString(), StartHarness.isMainTabsShowing())
        assertEquals(3L, StartHarness.store().member("greta@syrino.test")!!.get("referred_by_user_id")?.asLong)
        StartHarness.close(c)
    }
}
