package com.syrino.android.jobs.payments

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.showing
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.jobs.onboarding.OnboardingSteps
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A plan link opened signed out, from a fresh start of its own. */
@RunWith(RobolectricTestRunner::class)
class PlanLinkJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The link to the network's own plan (the test's call adds it) opens its page with name and price; Subscribe goes on to sign-up. */
    @Test
    fun lookAtPlanSignedOut() {
        StartHarness.store().addBundle("""{"id":609,"name":"Community Membership","description":"Everything in the community.","space_ids":[156],"plans":[{"id":6091,"name":"Monthly","amount":900,"currency":"usd","interval":"month"}]}""")
        val c = StartHarness.launch("syrino://spaces/156/external_bundles/609")
        val a = c.get()
        assertNotNull(showing<ExternalPlanAboutFragment>(a))
        val s = StartHarness.screens(a).values.flatten().joinToString("\n")
        assertTrue(s, s.contains("Community Membership") && s.contains("\$9.00 / Monthly"))
        StartHarness.tap(a, "Subscribe")
        assertTrue(showing<ExternalPlanAboutFragment>(a) == null && showing<ExternalSignUpFragment>(a) != null)
        OnboardingSteps.signUp(a, "Pia", "Park", "pia@syrino.test", "garden-path-42")
        assertTrue(StartHarness.allTexts(a).joinToString().contains("Welcome, Pia!") && StartHarness.store().member("pia@syrino.test") != null)
        StartHarness.close(c)
    }
}
