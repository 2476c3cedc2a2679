package com.syrino.android.jobs.settings

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.FragmentNavigator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Leaving the network and deleting the account (census §2.L-6, §2.L-7), from Settings → Account. */
@RunWith(RobolectricTestRunner::class)
class AccountEndTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
        const val SETTINGS = "syrino://spaces/156/app-settings"
    }

    @Test
    fun deleteAccount() {
        val c = StartHarness.launchSignedIn(SETTINGS, AcctUi.newMember("dan"), AcctUi.NEW_PASSWORD)
        val a = c.get()
        val token = AcctUi.token()
        AcctUi.tap(a, "Settings account")
        AcctUi.tap(a, "Permanently delete account button")
        assertEquals("SettingsDeleteAccountFragment", AcctUi.topFragment(a))
        confirmAndPress(a, "Permanently delete account button")
        assertEquals(401, AcctUi.api("GET", "users/me", token).first)
        assertTrue(StartHarness.visibleFragments(a).any { it.javaClass.simpleName == "SignedOutDialog" })
        StartHarness.close(c)
    }

    @Test
    fun deactivateAccount() {
        val c = StartHarness.launchSignedIn(SETTINGS, AcctUi.newMember("fay"), AcctUi.NEW_PASSWORD)
        val a = c.get()
        val token = AcctUi.token()
        AcctUi.tap(a, "Settings account")
        AcctUi.tap(a, "Deactivate my account")
        assertEquals("SettingsLeaveFragment", AcctUi.topFragment(a))
        confirmAndPress(a, "Deactivate my account")
        assertEquals(401, AcctUi.api("GET", "users/me", token).first)
        assertFalse(FragmentNavigator.isMainFragmentShowing())
        StartHarness.close(c)
    }

    /** Ticks the confirmation box of the top screen, then presses its (last) button labelled [button]. */
    private fun confirmAndPress(a: androidx.fragment.app.FragmentActivity, button: String) {
        val top = AcctUi.roots(a).first()
        top.findViewById<android.view.View>(com.syrino.android.R.id.checkbox_icon)!!.performClick()
        StartHarness.settle(a)
        AcctUi.tapLast(a, button)
    }
}
