package com.syrino.android.jobs.payments

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.StartHarness.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlanDetailJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun texts(a: androidx.fragment.app.FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** A new member [name] pays [plan] of the monthly bundle [bundle] (the test's call adds it; billing's own word); the app starts on its detail. */
    private fun paidPlanDetail(bundle: String, name: String, plan: Long): org.robolectric.android.controller.ActivityController<com.syrino.android.contexts.MainActivity> {
        StartHarness.store().addBundle(bundle)
        val id = com.google.gson.JsonParser.parseString(bundle).asJsonObject["id"].asLong
        val email = StartHarness.newMember(name)
        StartHarness.store().payPlan(email, id, plan)
        return StartHarness.launchSignedIn("syrino://spaces/156/app-settings/purchase-summary/bundles/$id", email, StartHarness.NEW_PASSWORD)
    }

    /** A purchased plan's detail shows its status and the spaces it opens. */
    @Test
    fun openPurchasedPlan() {
        val first = StartHarness.launchSignedIn(null, StartHarness.newMember("ivy"), StartHarness.NEW_PASSWORD)
        // The test's own call takes the free plan at the stand-in.
        assertEquals(200, api("POST", "bundles/602/purchases?plan_id=6021").first)
        StartHarness.close(first)
        val c = StartHarness.launch("syrino://spaces/156/app-settings/purchase-summary/bundles/602")
        val a = c.get()
        assertNotNull(showing<SettingsPlanFragment>(a))
        val s = texts(a)
        assertTrue(s, s.contains("Provides access to") && s.contains("Free Workshop") && s.contains("Status"))
        StartHarness.close(c)
    }


    /**
     * A paid subscription's detail offers Cancel subscription; cancelling it returns to the plan, which now offers
     * to resubscribe before its period ends: until then the member keeps the plan and its space.
     */
    @Test
    fun cancelSubscription() {
        val email = StartHarness.newMember("ike")
        // Billing's own word (the test's call): the member paid for the monthly Design Course Pass.
        StartHarness.store().payPlan(email, 601, 6011)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings/purchase-summary/bundles/601", email, StartHarness.NEW_PASSWORD)
        val a = c.get()
        assertNotNull(showing<SettingsPlanFragment>(a))
        assertEquals(200, api("GET", "posts/1005").first)
        tap(a, "Cancel subscription")
        assertNotNull(showing<SettingsCancelFragment>(a))
        tap(a, "Cancel subscription")
        assertNotNull(showing<SettingsPlanFragment>(a))
        assertTrue(texts(a), showing<SettingsCancelFragment>(a) == null && texts(a).contains("Resubscribe before"))
        val purchase = api("GET", "purchases/601")
        assertEquals(200, purchase.first)
        assertTrue(purchase.second.toString(), purchase.second!!.asJsonObject.getAsJsonObject("subscription").get("cancel_at_period_end").asBoolean)
        assertEquals(200, api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /** Cancelling the network's own membership plan lists what ends with it; the stand-in ends it with its period. */
    @Test
    fun cancelMembership() {
        val c = paidPlanDetail("""{"id":605,"name":"Community Membership","description":"Everything in the community.","space_ids":[156],
            "plans":[{"id":6051,"name":"Monthly","amount":900,"currency":"usd","interval":"month"}]}""", "uma", 6051)
        val a = c.get()
        tap(a, "Cancel subscription")
        assertNotNull(showing<SettingsCancelFragment>(a))
        assertTrue(texts(a), texts(a).contains("You keep your membership of Syrino Community until the end of the current billing period."))
        tap(a, "I understand that I will lose access to this community")
        tap(a, "Cancel subscription")
        val purchase = api("GET", "purchases/605").second!!.asJsonObject
        assertTrue(purchase.toString(), purchase.getAsJsonObject("subscription").get("cancel_at_period_end").asBoolean)
        StartHarness.close(c)
    }

    /** A paid monthly subscription's detail offers the yearly plan; switching keeps the yearly plan for the next period at the stand-in. */
    @Test
    fun switchBillingInterval() {
        val c = paidPlanDetail("""{"id":604,"name":"Studio Pass","description":"The studio, monthly or yearly.","space_ids":[13],
            "plans":[{"id":6041,"name":"Monthly","amount":1200,"currency":"usd","interval":"month"},{"id":6042,"name":"Yearly","amount":12000,"currency":"usd","interval":"year"}]}""", "ora", 6041)
        val a = c.get()
        tap(a, "Switch to Annual billing")
        assertNotNull(showing<SettingsPlanToggleFragment>(a))
        tap(a, "Switch subscription")
        val subscription = api("GET", "purchases/604").second!!.asJsonObject.getAsJsonObject("subscription")
        assertEquals(subscription.toString(), 6042L, subscription.getAsJsonObject("pending_plan").get("id").asLong)
        assertEquals(6041L, subscription.getAsJsonObject("plan").get("id").asLong)
        StartHarness.close(c)
    }

    /** An unpaid purchase leaves the member past due; Settings shows the warning, whose link opens the billing information to mend it. */
    @Test
    fun recoverPastDuePurchase() {
        val first = StartHarness.launchSignedIn(null, StartHarness.newMember("pia"), StartHarness.NEW_PASSWORD)
        // The member's purchase of the monthly pass: billing answers unpaid, so it stays pending.
        assertEquals(402, api("POST", "bundles/601/purchases?plan_id=6011").first)
        StartHarness.close(first)
        val c = StartHarness.launch("syrino://spaces/156/app-settings")
        val a = c.get()
        assertTrue(texts(a), texts(a).contains("We could not process your last payment."))
        tap(a, "Update billing info →")
        assertNotNull(showing<SettingsBillingFragment>(a))
        assertEquals(601L, api("GET", "purchases/pending").second!!.asJsonObject.getAsJsonArray("items")[0].asJsonObject.get("id").asLong)
        StartHarness.close(c)
    }
}
