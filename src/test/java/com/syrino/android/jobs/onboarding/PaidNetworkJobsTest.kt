package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** On a paid network a new member chooses a plan. */
@RunWith(RobolectricTestRunner::class)
class PaidNetworkJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()

        /** A fresh start on the network made paid, with its membership plan (the test's own calls); [first] signs up and skips to the plans. */
        fun signUpOnPaidNetwork(first: String, email: String): ActivityController<MainActivity> {
            StartHarness.store().setNetwork("privacy", "paid")
            StartHarness.store().addBundle("""{"id":603,"name":"Community Membership","description":"Everything in the community.","space_ids":[156],
                "plans":[{"id":6031,"name":"Monthly","amount":900,"currency":"usd","interval":"month"}]}""")
            val controller = StartHarness.launch()
            OnboardingSteps.signUp(controller.get(), first, "Berg", email, "maple-road-61")
            StartHarness.tap(controller.get(), "SKIP")
            return controller
        }
    }

    /** After sign-up the paid network's plan screen shows its plan card; the chosen plan opens with its price and leads to its payment. */
    @Test
    fun choosePlan() {
        val controller = signUpOnPaidNetwork("Noa", "noa@syrino.test")
        val activity = controller.get()
        assertNotNull(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalPlanSelectionFragment>(activity))
        StartHarness.tap(activity, "Community Membership")
        assertNotNull(StartHarness.showing<ExternalPlanAboutFragment>(activity))
        val s = StartHarness.screens(activity).values.flatten()
        assertTrue(s.toString(), "$9.00 / Monthly" in s)
        // Subscribing goes on to the payment step for that plan; until it is paid the stand-in gives no membership.
        StartHarness.tap(activity, "Subscribe")
        assertNotNull(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalPaymentFragment>(activity))
        assertTrue(StartHarness.screens(activity).values.flatten().containsAll(listOf("Community Membership", "Confirm subscription")))
        assertFalse(StartHarness.api("GET", "users/me").second!!.asJsonObject["is_member"].asBoolean)
        StartHarness.close(controller)
    }
}
