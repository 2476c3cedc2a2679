package com.syrino.android.jobs.payments

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.StartHarness.tap
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Plans, purchases and paywalls. The stand-in's billing answers unpaid: a priced
 * plan is never paid here unless a test's own call says so.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val BEN = "ben@syrino.test"
        const val BEN_PASSWORD = "ben-pass-1"

        /**
         * A token-gated plan's Access opens the wallet picker with the wallet the member linked; adding another
         * asks the wallet, which refuses: nothing is linked and the plan is not bought. The linked wallet confirms access, which buys the plan with it.
         * With in-app plan gates ([gates], the caller's own stand-in call) Access shows the membership status, whose Connect wallet opens the picker.
         */
        fun buyTokenGatedPlan(gates: Boolean) {
            StartHarness.store().setNetworkFeature("web3_token_gating:general_2", true)
            StartHarness.store().addBundle("""{"id":605,"name":"Holder Pass","description":"For holders of the community token.","space_ids":[13],
                "plans":[{"id":6051,"name":"Token holders","amount":0,"currency":"usd","interval":"one_time",
                "token_gate":{"id":71,"token_name":"Syrino Token","token_symbol":"SYR","token_type":"ERC20","contract_address":"0x1f9840a85d5aF5bf1D1762F925BDADdC4201F984","token_amount":"10","chain_id":"1"}}]}""")
            val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/605", StartHarness.newMember("tia"), StartHarness.NEW_PASSWORD)
            // The member linked a wallet earlier (the test's own call, as that earlier link left it).
            api("POST", "wallets", """{"address":"0x52908400098527886E0F7030069857D2E4169EE7","provider":"MetaMask"}""")
            val a = c.get()
            assertTrue(texts(a), texts(a).contains("Token required") && texts(a).contains("[link] Symbol\n[link] SYR"))
            tap(a, "Access")
            if (gates) {
                // The status's button (its step above shows the same words).
                val shown = ArrayList<android.view.View>().also { showing<InternalMembershipStatusFragment>(a)!!.requireView().findViewsWithText(it, "Connect wallet", android.view.View.FIND_VIEWS_WITH_TEXT) }
                StartHarness.click(generateSequence(shown.first()) { it.parent as? android.view.View }.first { it.isClickable })
                StartHarness.settle(a)
                assertNotNull(showing<InternalSelectWalletFragment>(a))
            } else {
                assertNotNull(showing<LegacyInternalSelectWalletFragment>(a))
                assertTrue(texts(a), texts(a).contains("0x5290…9EE7"))
                tap(a, "Add Web3 wallet")
                tap(a, "ADD WALLETCONNECT WALLET")
                assertEquals(1, api("GET", "wallets").second!!.asJsonObject.getAsJsonArray("items").size())
                assertEquals(404, api("GET", "purchases/605").first)
            }
            // The linked wallet then confirms access: the plan is bought with it, and the member is told she joined.
            tap(a, "0x5290…9EE7")
            tap(a, "Next")
            tap(a, "Confirm access")
            assertNull(showing<LegacyInternalWalletConfirmationFragment>(a) ?: showing<InternalWalletConfirmationFragment>(a))
            val toast = StartHarness.describe(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView)
            assertTrue(toast.toString(), "You joined Holder Pass" in toast)
            val purchase = api("GET", "purchases/605")
            assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", purchase.second!!.asJsonObject["purchase"].asJsonObject["wallet"].asJsonObject["address"].asString)
            StartHarness.close(c)
        }

        private fun texts(a: androidx.fragment.app.FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

        /** The message that the card form shows under its field [title] (the field's field_left_message), null while none shows. */
        private fun message(a: androidx.fragment.app.FragmentActivity, title: String) =
            (StartHarness.viewOf(a, title)!!.parent as android.view.View).findViewById<android.widget.TextView>(com.syrino.android.R.id.field_left_message)
                ?.takeIf { it.visibility == android.view.View.VISIBLE }?.text?.toString()
    }

    /** The plan link opens the plan's about screen with its name and price; a one-time pass reads as one payment. */
    @Test
    fun lookAtPlan() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601", BEN, BEN_PASSWORD)
        val a = c.get()
        assertNotNull(showing<InternalPlanAboutFragment>(a))
        val s = texts(a)
        assertTrue(s, s.contains("Design Course Pass") && s.contains("$15.00 / Monthly"))
        // The price rows lie below the fold: the page scrolls down to them, and a row's name and price sit side by side.
        val (due, price) = StartHarness.viewOf(a, "Due today")!! to StartHarness.viewOf(a, "\$15.00 USD")!!
        due.requestRectangleOnScreen(android.graphics.Rect(0, 0, due.width, due.height), true)
        val (r1, r2) = android.graphics.Rect() to android.graphics.Rect()
        assertTrue("$r1 $r2", due.getGlobalVisibleRect(r1) && price.getGlobalVisibleRect(r2) && r1.right <= r2.left && r1.top == r2.top)
        StartHarness.close(c)
        StartHarness.store().addBundle("""{"id":608,"name":"Festival Pass","description":"The festival.","space_ids":[13],"plans":[{"id":6081,"name":"Pass","amount":4500,"currency":"eur","interval":"one_time"}]}""")
        val pass = StartHarness.launch("syrino://spaces/156/bundles/608")
        assertTrue(texts(pass.get()), texts(pass.get()).contains("One time payment") && !texts(pass.get()).contains("Monthly subscription"))
        StartHarness.close(pass)
    }

    /** A plan's product link lists the spaces the plan opens. */
    @Test
    fun seePlanProducts() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601/products", BEN, BEN_PASSWORD)
        val a = c.get()
        assertNotNull(showing<ProductListPopup>(a))
        assertTrue(texts(a), texts(a).contains("Design Course"))
        StartHarness.close(c)
    }

    /**
     * Buying a plan by card, with the card country picked from its list. The card form's checks come first: an
     * expiry in the past (at Next) and a missing CVC (at Confirm) each show under their field and buy nothing. Billing
     * declines the card at first (no call said it pays): the payment screen says so and nothing is bought. Once billing charges the card (the test's
     * own call), Confirm buys the plan, which opens every space it lists.
     */
    @Test
    fun buyPaidPlanByCard() {
        StartHarness.store().addBundle("""{"id":606,"name":"Course and Workshop","description":"The course and the workshop.","space_ids":[13,14],
            "plans":[{"id":6061,"name":"Monthly","amount":2000,"currency":"usd","interval":"month"}]}""")
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/606", StartHarness.newMember("bea"), StartHarness.NEW_PASSWORD)
        val a = c.get()
        tap(a, "Subscribe")
        assertNotNull(showing<PaymentConfirmFragment>(a))
        tap(a, "Credit card")
        StartHarness.type(a, "Bea Stone", "5555 5555 5555 4444", "123", "08/21", "12345")
        tap(a, "Card country")
        tap(a, "United States")
        tap(a, "Next")
        assertEquals("The expiry date is not valid.", message(a, "Card expiration"))
        StartHarness.type(a, "Bea Stone", "5555 5555 5555 4444", "123", "12/30", "12345")
        assertNull(message(a, "Card expiration"))
        tap(a, "Next")
        assertTrue(texts(a), texts(a).contains("Renews automatically at \$20.00."))
        // The CVC cleared after Next: Confirm checks the card again and buys nothing.
        StartHarness.type(a, "Bea Stone", "5555 5555 5555 4444", "", "12/30", "12345")
        tap(a, "Confirm subscription")
        assertEquals("Enter the card's security code.", message(a, "Card CVC"))
        assertEquals(404, api("GET", "purchases/606").first)
        StartHarness.type(a, "Bea Stone", "5555 5555 5555 4444", "123", "12/30", "12345")
        tap(a, "Confirm subscription")
        StartHarness.settleUntil(a) { texts(a).contains("Your card was declined.") }
        assertTrue(texts(a), texts(a).contains("Your card was declined."))
        tap(a, "OKAY")
        assertNotNull(showing<PaymentConfirmFragment>(a))
        assertEquals(404, api("GET", "purchases/606").first)
        assertEquals(402, api("GET", "posts/1005").first)
        StartHarness.store().fundCard("5555555555554444")
        tap(a, "Confirm subscription")
        StartHarness.settleUntil(a) { showing<PaymentConfirmFragment>(a) == null }
        assertNull(showing<PaymentConfirmFragment>(a))
        assertEquals(200, api("GET", "purchases/606").first)
        assertEquals(200, api("GET", "posts/1005").first)
        assertEquals(200, api("GET", "posts/1007").first)
        StartHarness.close(c)
    }

    /**
     * Buying a plan with the saved card: a card added on Billing information (one billing charges, the test's own call) is
     * offered on the plan's payment screen; Confirm subscription charges it, and the plan's posts open (its lesson shows in the feed).
     */
    @Test
    fun buyPlanWithSavedCard() {
        StartHarness.store().fundCard("4242424242424242")
        var c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings", StartHarness.newMember("cal"), StartHarness.NEW_PASSWORD)
        tap(c.get(), "Account")
        tap(c.get(), "Billing information")
        tap(c.get(), "Add credit card")
        StartHarness.type(c.get(), "Cal Reed", "4242 4242 4242 4242", "123", "12/30", "12345")
        tap(c.get(), "Save")
        StartHarness.close(c)
        c = StartHarness.launch("syrino://spaces/156/bundles/601")
        val a = c.get()
        tap(a, "Subscribe")
        tap(a, "Credit card")
        tap(a, "Card ending in 4242")
        tap(a, "Confirm subscription")
        StartHarness.settleUntil(a) { showing<PaymentConfirmFragment>(a) == null }
        assertTrue(texts(a), showing<AboutFlexSpaceFragment>(a) == null && StartHarness.seen(a, "Lesson 1: Colour"))
        assertEquals("4242", api("GET", "purchases/601").second!!.asJsonObject["card"].asJsonObject["last4"].asString)
        assertEquals(200, api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /** A free plan: the plan flow goes through to the stand-in, which grants the free plan. */
    @Test
    fun takeFreePlan() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/602", StartHarness.newMember("gus"), StartHarness.NEW_PASSWORD)
        val a = c.get()
        tap(a, "Access")
        assertNotNull(showing<PaymentConfirmFragment>(a))
        tap(a, "Confirm free access")
        assertEquals(200, api("GET", "purchases/602").first)
        assertEquals(200, api("GET", "posts/1007").first)
        StartHarness.close(c)
    }

    /** The purchase summary lists the member's monthly plan under the subscriptions, a one-time plan under the purchases and the free plan under Free; only the monthly plan's renewal is an upcoming charge. */
    @Test
    fun reviewPurchases() {
        val email = StartHarness.newMember("hal")
        val first = StartHarness.launchSignedIn(null, email, StartHarness.NEW_PASSWORD)
        // The test's own call takes the free plan at the stand-in, and billing's word that the member pays the monthly pass.
        assertEquals(200, api("POST", "bundles/602/purchases?plan_id=6021").first)
        StartHarness.store().payPlan(email, 601, 6011)
        StartHarness.store().addBundle("""{"id":607,"name":"Workshop Kit","description":"The workshop's kit.","space_ids":[14],"plans":[{"id":6071,"name":"Kit","amount":2500,"currency":"usd","interval":"one_time"}]}""")
        StartHarness.store().payPlan(email, 607, 6071)
        StartHarness.close(first)
        val c = StartHarness.launch("syrino://spaces/156/app-settings/purchase-summary")
        val a = c.get()
        assertNotNull(showing<SettingsPurchasesFragment>(a))
        val shown = StartHarness.describe(showing<SettingsPurchasesFragment>(a)!!.view)
        val at = { t: String -> shown.indexOfFirst { it.substringAfter("] ") == t } }
        assertTrue(texts(a), at("Active subscriptions") in 0 until at("Design Course Pass") && at("One time purchases") in at("Design Course Pass") until at("Workshop Kit"))
        assertTrue(texts(a), at("Workshop Kit") < at("Free") && at("Free") < at("Workshop Pass"))
        // Upcoming charges: the monthly plan's renewal only, not the one-time kit.
        assertEquals(texts(a), listOf("\$15.00"), shown.filter { " due on " in it }.map { it.substringAfter("] ").substringBefore(" due on ") })
        assertEquals(1, api("GET", "upcoming_charges").second!!.asJsonObject.getAsJsonArray("items").size())
        StartHarness.close(c)
    }

    /** HTTP 402: paid content stays locked for an unpaid member, who is offered the space's About page. */
    @Test
    fun paidContentStaysLockedForUnpaidMember() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/posts/1005", BEN, BEN_PASSWORD)
        val a = c.get()
        assertNotNull(showing<AboutFlexSpaceFragment>(a))
        assertTrue(texts(a).contains("Request access"))
        assertEquals(402, api("GET", "posts/1005").first)
        StartHarness.close(c)
    }

    /** A locked item shows the item-locked dialog: the stand-in hands the item, its lock kept in the course's progress. */
    @Test
    fun lockedItemShowsLockedDialog() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/posts/1006")
        val a = c.get()
        assertTrue(texts(a), texts(a).contains("This lesson unlocks once you complete the previous lesson."))
        assertTrue(1006L !in api("GET", "courses/13/progress").second!!.asJsonObject.getAsJsonArray("unlocked_lesson_ids").map { it.asLong })
        StartHarness.close(c)
    }

    /** A token-gated plan through the legacy screens (no in-app plan gates). */
    @Test
    fun buyTokenGatedPlan() = buyTokenGatedPlan(gates = false)
}
