package com.syrino.android.jobs.settings

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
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
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.jobs.shell.ShellSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Personal settings and account, from the app-settings deep link; the other settings jobs are in SettingsAccountJobsTest. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val SETTINGS = "syrino://spaces/156/app-settings"
    }

    private fun texts(a: FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** Sign out ends the session at the server and returns to the sign-in screen. */
    @Test
    fun signOut() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        val token = AppSession.getUserToken(StartHarness.NETWORK_ID)
        assertEquals(200, api("GET", "users/me", token = token).first)
        tap(a, "Sign out")
        assertEquals("the stand-in still takes the old token", 401, api("GET", "users/me", token = token).first)
        assertFalse(StartHarness.isMainTabsShowing())
        assertTrue(texts(a).contains("Sign in"))
        StartHarness.close(c)
    }

    /**
     * Account → Web3 wallets lists the wallet the member linked, with its provider and shortened address; adding
     * one more asks the wallet, which refuses (nothing is linked); Disconnect unlinks the listed one.
     */
    @Test
    fun linkedWallets() {
        StartHarness.store().setNetworkFeature("web3_token_gating:general_2", true)
        val c = StartHarness.launchSignedIn(SETTINGS, StartHarness.newMember("val"), StartHarness.NEW_PASSWORD)
        // The member linked a wallet earlier (the test's own call, as that earlier link left it).
        api("POST", "wallets", """{"address":"0x52908400098527886E0F7030069857D2E4169EE7","provider":"MetaMask"}""")
        val a = c.get()
        tap(a, "Account")
        tap(a, "Web3 wallets")
        assertTrue(texts(a), texts(a).contains("MetaMask") && texts(a).contains("0x5290…9EE7"))
        assertEquals(1, api("GET", "wallets").second!!.asJsonObject.getAsJsonArray("items").size())
        // Adding one more goes to the wallet, which refuses: nothing is linked.
        tap(a, "Add Web3 wallet")
        tap(a, "ADD WALLETCONNECT WALLET")
        assertEquals(1, api("GET", "wallets").second!!.asJsonObject.getAsJsonArray("items").size())
        // Disconnect, once confirmed, unlinks the wallet at the stand-in and takes it off the list.
        tap(a, "Disconnect")
        tap(a, "Disconnect")
        assertEquals(0, api("GET", "wallets").second!!.asJsonObject.getAsJsonArray("items").size())
        assertFalse(texts(a), texts(a).contains("0x5290…9EE7"))
        StartHarness.close(c)
    }

    /** Her personal settings for a space that a host has just deleted: the server refuses the switch, which goes back to what it was. */
    @Test
    fun spaceNotificationsSwitchRevertsOnFailure() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/12/about")
        val a = c.get()
        tap(a, "Personal settings")
        StartHarness.store().removeSpace(12)
        val switch = ShellSteps.flipSwitch(a, showing<SpaceManagementFragment>(a)!!)
        assertTrue(texts(a), texts(a).contains("This has been deleted."))
        assertTrue(switch.isChecked)
        StartHarness.close(c)
    }
}
