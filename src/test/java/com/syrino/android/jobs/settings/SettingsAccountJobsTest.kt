package com.syrino.android.jobs.settings

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.StartHarness.tap
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** Personal settings and account, reached by the Profile tab's "Personal settings" shortcut or the app-settings deep link. */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val SETTINGS = "syrino://spaces/156/app-settings"
    }

    private fun texts(a: FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** The Profile tab's "Personal settings" shortcut opens the settings root with its rows. */
    @Test
    fun openSettings() {
        val c = StartHarness.launchSignedIn()
        val a = c.get()
        tap(a, "Ana")
        tap(a, "Personal settings")
        assertNotNull(showing<SettingsRootFragment>(a))
        val s = texts(a)
        for (row in listOf("Account", "Notifications", "Edit profile", "Feedback and info", "Sign out"))
            assertTrue("$row missing:\n$s", s.contains(row))
        // Ana has no plans or purchases, so the plans-and-purchases row stays away.
        assertFalse(s, s.contains("Plans and purchases"))
        StartHarness.close(c)
    }

    /** Account → Change email opens the email editor, which sends the typed address to the server; an address that is no email is not sent, and one another member has is refused with the server's reason. */
    @Test
    fun changeEmail() {
        val email = StartHarness.newMember("eve")
        val c = StartHarness.launchSignedIn(SETTINGS, email, StartHarness.NEW_PASSWORD)
        val a = c.get()
        tap(a, "Account")
        assertNotNull(showing<SettingsAccountFragment>(a))
        // The email editor stays closed until its row is opened, and closes again once saved.
        assertFalse(texts(a), texts(a).contains("[edit]"))
        tap(a, "Change email")
        saveEmail(a, "not-an-email")
        assertEquals(email, api("GET", "users/me").second!!.asJsonObject.get("email").asString)
        saveEmail(a, "ben@syrino.test")
        // Ben's address is taken: the server refuses it, and the app says why.
        assertTrue(StartHarness.roots(a).flatMap { StartHarness.describe(it) }.toString(), StartHarness.roots(a).any { "[link] Email has already been taken." in StartHarness.describe(it) })
        assertEquals(email, api("GET", "users/me").second!!.asJsonObject.get("email").asString)
        tap(a, "OKAY")
        val changed = "changed.$email"
        saveEmail(a, changed)
        assertEquals(changed, api("GET", "users/me").second!!.asJsonObject.get("email").asString)
        assertFalse(texts(a), texts(a).contains("[edit]"))
        StartHarness.close(c)
    }

    /** On an SSO network, Account → Sync with (the SSO provider) has the server sync the member's profile from SSO. */
    @Test
    fun syncProfileFromSso() {
        val email = StartHarness.newMember("sam")
        StartHarness.store().setNetwork("sso_enabled", true)
        StartHarness.store().setNetwork("sso_provider", mapOf("name" to "Syrino ID", "auth_link" to BackendServer.current()!!.url + "sso/sign_in"))
        try {
            val c = StartHarness.launchSignedIn(SETTINGS, email, StartHarness.NEW_PASSWORD)
            val a = c.get()
            tap(a, "Account")
            assertNotNull(showing<SettingsAccountFragment>(a))
            assertFalse(texts(a), texts(a).contains("Change email"))
            tap(a, "Sync with Syrino ID")
            // The member is told in the app's toast; the stand-in has synced her profile.
            val toast = StartHarness.describe(ToastUtil.toastWindow?.contentView)
            assertTrue(toast.toString(), toast.contains("Synced"))
            assertTrue(StartHarness.store().member(email).has("sso_synced_at"))
            StartHarness.close(c)
        } finally {
            StartHarness.store().setNetwork("sso_enabled", false)
        }
    }

    /** Feedback and info shows the app version and build, and opens the help center and the terms. */
    @Test
    fun feedbackAndInfoShowsVersion() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        tap(a, "Feedback and info")
        assertNotNull(showing<SettingsInfoFragment>(a))
        assertTrue(texts(a), texts(a).contains("8.130.4 (1563)"))
        // The help center is the network's help page at the stand-in.
        tap(a, "Help center")
        val help = org.robolectric.Shadows.shadowOf(a).nextStartedActivity
        assertEquals(BackendServer.current()!!.url + "help", help?.data.toString())
        // The terms open in the browser (the test reads the intent it is handed).
        tap(a, "Terms of service")
        val browser = org.robolectric.Shadows.shadowOf(a).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, browser?.action)
        assertTrue("${browser?.data}", browser?.data.toString().endsWith("/terms"))
        StartHarness.close(c)
    }

    /** Account → Delete my account, after the confirmation box, ends the account at the server and signs out. */
    @Test
    fun deleteAccount() {
        val email = StartHarness.newMember("dan")
        val c = StartHarness.launchSignedIn(SETTINGS, email, StartHarness.NEW_PASSWORD)
        val a = c.get()
        val token = AppSession.getUserToken(StartHarness.NETWORK_ID)
        tap(a, "Account")
        tap(a, "Delete my account")
        assertNotNull(showing<SettingsDeleteAccountFragment>(a))
        tap(a, "I understand that my account and everything in it will be deleted for good")
        tap(a, "Delete my account")
        assertEquals(401, api("GET", "users/me", token = token).first)
        assertNull(StartHarness.store().member(email))
        // The app is back at the start, signed out: no session-ended box, and the delete screen is gone.
        assertFalse(StartHarness.isMainTabsShowing())
        assertNull(showing<SettingsDeleteAccountFragment>(a))
        assertFalse(texts(a), texts(a).contains("Your session has ended"))
        StartHarness.close(c)
    }

    /** Account → Deactivate my account tells what leaving means (for Fay, with a monthly plan, that it ends her subscription) and, after the confirmation box, leaves the network. */
    @Test
    fun deactivateAccount() {
        val fay = StartHarness.newMember("fay")
        StartHarness.store().payPlan(fay, 601, 6011)
        val c = StartHarness.launchSignedIn(SETTINGS, fay, StartHarness.NEW_PASSWORD)
        val a = c.get()
        val token = AppSession.getUserToken(StartHarness.NETWORK_ID)
        tap(a, "Account")
        tap(a, "Deactivate my account")
        assertNotNull(showing<SettingsLeaveFragment>(a))
        assertTrue(texts(a), texts(a).contains(a.getString(R.string.leave_paid_network_description_template).replace("{network.name}", "Syrino Community")))
        tap(a, "I understand that I will lose access to this community")
        tap(a, "Deactivate my account")
        assertEquals(401, api("GET", "users/me", token = token).first)
        assertFalse(StartHarness.isMainTabsShowing())
        StartHarness.close(c)
    }

    /**
     * Account → Billing information opens the member's billing data from the stand-in; an address added there,
     * with the country picked from its list, is saved and shows at once; a card added there (one that billing charges,
     * the test's own call) is saved with it, with its expiry and name; Edit card saves a new expiry and keeps the address,
     * and the card that pays Ada's monthly plan can't be deleted. On the seed network (no billing address required) the
     * card form lists the countries: a card added with its postal code and country, edited, and one that replaces it
     * show the postal code and country given in the card's rows (the Edit card form holds them), and a saved card's CVC
     * reads masked; the replaced card, deleted, leaves no card on file, at the next start too.
     */
    @Test
    fun billingInformation() {
        StartHarness.store().setNetworkFeature("tax_enabled", true)
        StartHarness.store().setNetworkFeature("require_member_billing_address", true)
        StartHarness.store().fundCard("4242424242424242")
        val ada = StartHarness.newMember("ada")
        StartHarness.store().payPlan(ada, 601, 6011)
        var c = StartHarness.launchSignedIn(SETTINGS, ada, StartHarness.NEW_PASSWORD)
        var a = c.get()
        tap(a, "Account")
        tap(a, "Billing information")
        assertNotNull(showing<SettingsBillingFragment>(a))
        tap(a, "Add address")
        StartHarness.type(a, "12 Harbour Road", "", "Leeds", "", "LS1 4AB")
        tap(a, "Choose a country")
        tap(a, "United Kingdom")
        tap(a, "Save")
        assertNotNull(showing<SettingsBillingFragment>(a))
        assertTrue(texts(a), StartHarness.seen(a, "12 Harbour Road, Leeds, LS1 4AB, United Kingdom") && !texts(a).contains("No address on file"))
        val address = api("GET", "customer").second!!.asJsonObject.getAsJsonObject("billing_address")
        assertEquals(address.toString(), "12 Harbour Road", address.get("line1").asString)
        assertEquals(address.toString(), "GB", address.getAsJsonObject("country").get("country_code").asString)
        tap(a, "Add credit card")
        StartHarness.type(a, "Ada Member", "4242 4242 4242 4242", "123", "04/31")
        tap(a, "Save")
        assertNotNull(showing<SettingsBillingFragment>(a))
        assertTrue(texts(a), StartHarness.seen(a, "4242") && !texts(a).contains("No card on file"))
        val card = api("GET", "customer").second!!.asJsonObject.getAsJsonObject("card")
        assertEquals(card.toString(), "4242 4/2031", "${card["last4"].asString} ${card["exp_month"].asInt}/${card["exp_year"].asInt}")
        // Its expiry reads month/year, as the stand-in keeps it, and its name as typed.
        assertTrue(texts(a), StartHarness.seen(a, "4/2031") && StartHarness.seen(a, "Ada Member"))
        // Edit card takes the new expiry and keeps the address on file with its postal code.
        tap(a, "Edit card")
        assertTrue(texts(a), texts(a).contains(a.getString(R.string.delete_card_blocked)) && !texts(a).contains("Delete card"))
        StartHarness.type(a, "05/32")
        tap(a, "Save")
        assertNotNull(showing<SettingsBillingFragment>(a))
        assertTrue(texts(a), StartHarness.seen(a, "12 Harbour Road, Leeds, LS1 4AB, United Kingdom"))
        val customer = api("GET", "customer").second!!.asJsonObject
        assertEquals(customer.toString(), "LS1 4AB 5/2032", customer.getAsJsonObject("billing_address")["postal_code"].asString + " " +
            customer.getAsJsonObject("card")["exp_month"].asInt + "/" + customer.getAsJsonObject("card")["exp_year"].asInt)
        StartHarness.close(c)
        StartHarness.store().setNetworkFeature("tax_enabled", false)
        StartHarness.store().setNetworkFeature("require_member_billing_address", false)
        c = StartHarness.launchSignedIn(SETTINGS, StartHarness.newMember("bea"), StartHarness.NEW_PASSWORD)
        a = c.get()
        tap(a, "Account")
        tap(a, "Billing information")
        // The card's rows show the postal code and country of the card added, edited (its form filled with them) and replaced;
        // the replacing card's postal code, set at once with a space, keeps its letters and digits past the space.
        fun rows() = StartHarness.scrolledTexts(a).toList().let { s -> listOf("Card ZIP", "Card country").map { s.getOrNull(s.indexOf("[link] $it") + 1) } }
        for ((button, zip, country) in listOf(Triple("Add credit card", "H2X1Y4", "Canada"), Triple("Edit card", "10117", "Germany"), Triple("Replace card", "SW1A 1AA", "United Kingdom"))) {
            tap(a, button)
            if (button == "Edit card") {
                val form = StartHarness.describe(showing<UpdateCardFragment>(a)!!.view)
                assertTrue(form.toString(), form.containsAll(listOf("[edit] H2X1Y4", "Canada")))
                StartHarness.type(a, "04/31", zip)
                tap(a, "Canada")
            } else {
                StartHarness.type(a, "Bea Member", "4242 4242 4242 4242", "123", "04/31", zip)
                tap(a, "United States")
            }
            tap(a, country)
            tap(a, "Save")
            assertNull(texts(a), showing<UpdateCardFragment>(a))
            assertTrue(texts(a), StartHarness.seen(a, "Bea Member", "•••"))
            assertEquals(texts(a), listOf("[link] ${zip.replace(" ", "")}", "[link] $country"), rows())
        }
        val replaced = api("GET", "customer").second!!.asJsonObject
        assertEquals(replaced.toString(), "GB SW1A1AA", replaced.getAsJsonObject("card")["address_country"].asString + " " +
            replaced.getAsJsonObject("billing_address")["postal_code"].asString)
        // The replaced card took the earlier one's place: once deleted, no card is on file, at the next start too.
        tap(a, "Edit card")
        tap(a, "Delete card")
        tap(a, "Yes delete")
        assertTrue(texts(a), StartHarness.seen(a, "No card on file"))
        StartHarness.close(c)
        c = StartHarness.launch(SETTINGS)
        a = c.get()
        tap(a, "Account")
        tap(a, "Billing information")
        assertTrue(texts(a), StartHarness.seen(a, "No card on file") && !texts(a).contains("Bea Member"))
        assertNull(api("GET", "customer").second!!.asJsonObject.get("card"))
        StartHarness.close(c)
    }

    /** Account → Manage Zoom opens the network's Zoom page, at this machine. */
    @Test
    fun manageZoom() {
        val page = "http://localhost:8089/156/zoom"
        StartHarness.store().setNetwork("manage_zoom_link", page)
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        tap(a, "Account")
        tap(a, "Manage Zoom")
        val web = showing<WebFragment>(a)
        assertNotNull(StartHarness.screens(a).keys.toString(), web)
        assertTrue(StartHarness.loadedUrl(web!!.view).toString(), StartHarness.loadedUrl(web.view)!!.startsWith(page))
        StartHarness.close(c)
    }

    /** A member whose emails stopped is told so under Account, whose Contact support opens the support page. */
    @Test
    fun contactSupport() {
        val email = StartHarness.newMember("una")
        StartHarness.store().stopEmails(email)
        val c = StartHarness.launchSignedIn(SETTINGS, email, StartHarness.NEW_PASSWORD)
        val a = c.get()
        tap(a, "Account")
        assertTrue(texts(a), texts(a).contains("Unsubscribed from emails"))
        tap(a, "Contact support")
        val browser = org.robolectric.Shadows.shadowOf(a).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, browser?.action)
        assertTrue("${browser?.data}", browser?.data.toString().endsWith("/support"))
        StartHarness.close(c)
    }

    /** Types into the open email editor and saves it with the keyboard's done action, as the save icon does. */
    private fun saveEmail(a: FragmentActivity, email: String) {
        StartHarness.type(a, email)
        fun edit(v: android.view.View): EditText? = v as? EditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        StartHarness.roots(a).firstNotNullOf { edit(it) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        StartHarness.settle(a)
    }
}
