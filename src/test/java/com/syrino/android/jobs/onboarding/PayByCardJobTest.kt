package com.syrino.android.jobs.onboarding

import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paying for a plan by card during sign-up (a start of its own: the member it signs up stays signed in). */
@RunWith(RobolectricTestRunner::class)
class PayByCardJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /**
     * The member pays for the plan chosen on the paid network by card. Billing declines the card at first (no
     * call said it pays): the payment step says so and nothing is bought. Once billing charges the card (the test's own
     * call), Confirm buys the plan at the stand-in, the success screen follows and the member lands in the community.
     */
    @Test
    fun payByCard() {
        val controller = PaidNetworkJobsTest.signUpOnPaidNetwork("Kai", "kai@syrino.test")
        val activity = controller.get()
        StartHarness.tap(activity, "Community Membership")
        StartHarness.tap(activity, "Subscribe")
        StartHarness.tap(activity, "Credit card")
        StartHarness.type(activity, "Kai Berg", "4242 4242 4242 4242", "123", "12/30", "12345")
        StartHarness.tap(activity, "Next")
        StartHarness.tap(activity, "Confirm subscription")
        assertTrue(texts(activity), texts(activity).contains("Your card was declined."))
        StartHarness.tap(activity, "OKAY")
        assertNotNull(StartHarness.showing<ExternalPaymentFragment>(activity))
        assertEquals(404, StartHarness.api("GET", "purchases/603").first)
        StartHarness.store().fundCard("4242424242424242")
        StartHarness.tap(activity, "Confirm subscription")
        OnboardingSteps.assertLandedAs(activity, "kai@syrino.test")
        assertEquals(200, StartHarness.api("GET", "purchases/603").first)
        StartHarness.close(controller)
    }

    private fun texts(a: FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")
}
