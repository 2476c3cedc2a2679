package com.syrino.android.jobs.payments

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.StartHarness.tap
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A network with in-app plan gates (its own stand-in, as the gates change every plan flow of the network). */
@RunWith(RobolectricTestRunner::class)
class PlanGatesJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun texts(a: androidx.fragment.app.FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** With in-app plan gates, subscribing walks the member through the gates; cancelling mid-way leaves nothing bought. */
    @Test
    fun inAppGatesCancelMidWay() {
        StartHarness.store().setNetworkFeature("internal_paid_plan_gates", true)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601", StartHarness.newMember("quin"), StartHarness.NEW_PASSWORD)
        val a = c.get()
        tap(a, "Subscribe")
        assertNotNull(showing<InternalMembershipStatusFragment>(a))
        assertTrue(texts(a), texts(a).contains("Confirm payment"))
        // The stand-in keeps the member's progress toward the plan while the gates run.
        assertEquals(200, api("GET", "internal_membership_statuses/601").first)
        tap(a, "Cancel progress")
        assertNotNull(showing<InternalCancelProgressFragment>(a))
        tap(a, "Yes, cancel progress")
        assertNull(showing<InternalCancelProgressFragment>(a))
        assertEquals(404, api("GET", "purchases/601").first)
        assertEquals(402, api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /**
     * With in-app plan gates: Confirm payment → a new card → Next → Confirm subscription: billing declines the
     * card, so the decline shows and nothing is bought; once billing charges it (the test's own call), Confirm
     * subscription buys the plan with that card; the gates' success step shows, then the gates close.
     */
    @Test
    fun payByCardInGates() {
        StartHarness.store().setNetworkFeature("internal_paid_plan_gates", true)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601", StartHarness.newMember("cy"), StartHarness.NEW_PASSWORD)
        val a = c.get()
        val steps = ArrayList<String>()
        a.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment) { steps += f.javaClass.simpleName }
        }, true)
        tap(a, "Subscribe")
        // The status's button (its step below shows the same words).
        val shown = ArrayList<android.view.View>().also { showing<InternalMembershipStatusFragment>(a)!!.requireView().findViewsWithText(it, "Confirm payment", android.view.View.FIND_VIEWS_WITH_TEXT) }
        StartHarness.click(generateSequence(shown.first()) { it.parent as? android.view.View }.first { it.isClickable })
        StartHarness.settle(a)
        assertNotNull(showing<InternalPaymentFragment>(a))
        tap(a, "Credit card")
        StartHarness.type(a, "Cy Moss", "4242 4242 4242 4242", "123", "12/30", "12345")
        tap(a, "Card country")
        tap(a, "United States")
        tap(a, "Next")
        tap(a, "Confirm subscription")
        StartHarness.settleUntil(a) { texts(a).contains("Your card was declined.") }
        assertTrue(texts(a), texts(a).contains("Your card was declined."))
        tap(a, "OKAY")
        assertNotNull(showing<InternalPaymentFragment>(a))
        assertEquals(404, api("GET", "purchases/601").first)
        StartHarness.store().fundCard("4242424242424242")
        tap(a, "Confirm subscription")
        StartHarness.settleUntil(a) { showing<InternalPaymentFragment>(a) == null }
        assertTrue(steps.toString(), "InternalPaymentSuccessFragment" in steps)
        val card = api("GET", "purchases/601").second!!.asJsonObject["card"].asJsonObject
        assertEquals("4242 Cy Moss", card["last4"].asString + " " + card["name"].asString)
        assertEquals(200, api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /** With in-app plan gates: Access → Connect wallet → the wallet → Next → Confirm access buys the plan with it. */
    @Test
    fun buyTokenGatedPlan() {
        StartHarness.store().setNetworkFeature("internal_paid_plan_gates", true)
        PaymentJobsTest.buyTokenGatedPlan(gates = true)
    }
}
