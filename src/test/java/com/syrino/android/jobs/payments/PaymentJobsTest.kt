package com.syrino.android.jobs.payments

import com.syrino.android.StartHarness
import com.syrino.android.jobs.settings.AcctUi
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Plans, purchases and paywalls (census §2.M, §4). The stand-in's billing answers unpaid: a priced
 * plan is never paid here, and card payment itself is Stripe's (no Stripe server here), so the paid
 * flow is followed up to the card step where the app hands over to Stripe.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
        const val BEN = "ben@syrino.test"
        const val BEN_PASSWORD = "ben-pass-1"
    }

    /** §2.M-1: the plan link opens the plan's about screen with its price. */
    @Test
    fun lookAtPlan() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601", BEN, BEN_PASSWORD)
        val a = c.get()
        assertEquals("InternalPlanAboutFragment", AcctUi.topFragment(a))
        val s = AcctUi.screen(a)
        assertTrue(s, s.contains("Design Course Pass") && s.contains("$15.00 / Monthly"))
        StartHarness.close(c)
    }

    /** §2.M-3: buying the paid plan runs to the card step; without card details nothing is bought. */
    @Test
    fun buyPaidPlanStopsAtCardStep() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601", BEN, BEN_PASSWORD)
        val a = c.get()
        AcctUi.tapLast(a, "Subscribe")
        assertEquals("PaymentConfirmFragment", AcctUi.topFragment(a))
        AcctUi.tapLast(a, "Confirm subscription")
        assertEquals("PaymentConfirmFragment", AcctUi.topFragment(a))
        assertEquals(404, AcctUi.api("GET", "purchases/601").first)
        assertEquals(402, AcctUi.api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /** §2.M-3 (free plan): the plan flow goes through to the stand-in, which grants the free plan. */
    @Test
    fun takeFreePlan() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/602", AcctUi.newMember("gus"), AcctUi.NEW_PASSWORD)
        val a = c.get()
        AcctUi.tapLast(a, "Access")
        assertEquals("PaymentConfirmFragment", AcctUi.topFragment(a))
        AcctUi.tapLast(a, "Confirm free access")
        assertEquals(200, AcctUi.api("GET", "purchases/602").first)
        assertEquals(200, AcctUi.api("GET", "posts/1007").first)
        StartHarness.close(c)
    }

    /** §2.M-6: the purchase summary lists the member's plan. */
    @Test
    fun reviewPurchases() {
        val first = StartHarness.launchSignedIn(null, AcctUi.newMember("hal"), AcctUi.NEW_PASSWORD)
        // The test's own call takes the free plan at the stand-in.
        assertEquals(200, AcctUi.api("POST", "bundles/602/purchases?plan_id=6021").first)
        StartHarness.close(first)
        val c = StartHarness.launch("syrino://spaces/156/app-settings/purchase-summary")
        val a = c.get()
        assertEquals("SettingsPurchasesFragment", AcctUi.topFragment(a))
        assertTrue(AcctUi.screen(a).contains("Workshop Pass"))
        StartHarness.close(c)
    }

    /** §4, HTTP 402: paid content stays locked for an unpaid member, who is offered the space's About page. */
    @Test
    fun paidContentStaysLockedForUnpaidMember() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/posts/1005", BEN, BEN_PASSWORD)
        val a = c.get()
        assertEquals("AboutFlexSpaceFragment", AcctUi.topFragment(a))
        assertTrue(AcctUi.screen(a).contains("Request access"))
        assertEquals(402, AcctUi.api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /** §4, HTTP 423: a locked item shows the item-locked dialog. */
    @Test
    fun lockedItemShowsLockedDialog() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/posts/1006")
        val a = c.get()
        assertTrue(AcctUi.screen(a), AcctUi.screen(a).contains("Error item locked"))
        assertEquals(423, AcctUi.api("GET", "posts/1006").first)
        StartHarness.close(c)
    }
}
