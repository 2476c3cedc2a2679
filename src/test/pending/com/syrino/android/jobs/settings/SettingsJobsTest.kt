package com.syrino.android.jobs.settings

import android.view.inputmethod.EditorInfo
import android.widget.EditText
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

/** Personal settings and account (census §2.L), reached by the app-settings deep link. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
        const val SETTINGS = "syrino://spaces/156/app-settings"
    }

    /** §2.L-1: the settings root with its rows. */
    @Test
    fun openSettings() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        assertEquals("SettingsRootFragment", AcctUi.topFragment(a))
        val s = AcctUi.screen(a)
        for (row in listOf("Settings account", "Notifications", "Edit profile", "Settings feedback and info", "Sign out"))
            assertTrue("$row missing:\n$s", s.contains(row))
        // Ana has no plans or purchases, so the plans-and-purchases row stays away.
        assertFalse(s, s.contains("Settings plans and purchases"))
        StartHarness.close(c)
    }

    /** §2.L-2: Account → Change email sends the typed address to the server. */
    @Test
    fun changeEmail() {
        val email = AcctUi.newMember("eve")
        val c = StartHarness.launchSignedIn(SETTINGS, email, AcctUi.NEW_PASSWORD)
        val a = c.get()
        AcctUi.tap(a, "Settings account")
        assertEquals("SettingsAccountFragment", AcctUi.topFragment(a))
        AcctUi.tap(a, "Change email")
        val changed = "changed.$email"
        saveEmail(a, changed)
        assertEquals(changed, AcctUi.api("GET", "users/me").second!!.get("email").asString)
        StartHarness.close(c)
    }

    /** §2.L-2 rule: an address that is not an email is refused before anything is sent. */
    @Test
    fun invalidEmailIsNotSent() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        AcctUi.tap(a, "Settings account")
        AcctUi.tap(a, "Change email")
        saveEmail(a, "not-an-email")
        assertEquals(StartHarness.MEMBER_EMAIL, AcctUi.api("GET", "users/me").second!!.get("email").asString)
        StartHarness.close(c)
    }

    /** §2.L-9: Feedback and info shows the app version. */
    @Test
    fun feedbackAndInfoShowsVersion() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        AcctUi.tap(a, "Settings feedback and info")
        assertEquals("SettingsInfoFragment", AcctUi.topFragment(a))
        val version = com.syrino.android.app.managers.AppUtil.getFullVersionInfo()
        assertTrue(AcctUi.screen(a).contains(version))
        StartHarness.close(c)
    }

    /** §2.L-11: Sign out ends the session at the server and returns to the sign-in screen. */
    @Test
    fun signOutEndsTheSession() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        val token = AcctUi.token()
        assertEquals(200, AcctUi.api("GET", "users/me", token).first)
        AcctUi.tap(a, "Sign out")
        assertEquals("the stand-in still takes the old token", 401, AcctUi.api("GET", "users/me", token).first)
        assertFalse(FragmentNavigator.isMainFragmentShowing())
        assertTrue(AcctUi.screen(a).contains("Sign in"))
        StartHarness.close(c)
    }

    /** Types into the open email editor and saves it with the keyboard's done action, as the save icon does. */
    private fun saveEmail(a: androidx.fragment.app.FragmentActivity, email: String) {
        val edit = AcctUi.roots(a).firstNotNullOf { AcctUi.first(it, EditText::class.java) }
        edit.setText(email)
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        StartHarness.settle(a)
    }
}
