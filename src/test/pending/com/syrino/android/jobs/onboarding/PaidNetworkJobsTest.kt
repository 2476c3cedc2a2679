package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * §2.A jobs 16 and 17: on a paid network a new member chooses a plan, then pays by card.
 * Pending: the stand-in now answers the plan screen's external-bundle query with the network's bundle (bundle_type
 * external_single), but the plan screen's body (its NestedScrollView) stays empty and 0 px high, so no plan card
 * shows; the card step needs Stripe's token call, which no stand-in answers here yet.
 */
@RunWith(RobolectricTestRunner::class)
class PaidNetworkJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun choosePlanThenPayByCard() {
        StartHarness.store().setNetwork("privacy", "paid")
        StartHarness.store().addBundle("""{"id":603,"name":"Community Membership","description":"Everything in the community.","space_ids":[156],
            "plans":[{"id":6031,"name":"Monthly","amount":900,"currency":"usd","interval":"month"}]}""")
        val controller = StartHarness.launch()
        val activity = controller.get()
        OnboardingSteps.signUp(activity, "Noa", "Berg", "noa@syrino.test", "maple-road-61")
        StartHarness.tap(activity, "SKIP")
        StartHarness.print(activity)
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalPlanSelectionFragment>(activity) != null)
        StartHarness.tap(activity, "Community Membership")
        StartHarness.print(activity)
        StartHarness.close(controller)
    }
}
