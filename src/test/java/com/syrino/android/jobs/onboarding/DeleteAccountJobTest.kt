package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** §2.A job 19 (second half): a new member deletes the account from onboarding. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountJobTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StartHarness.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = StartHarness.stopBackend()
    }

    @Test
    fun deleteAccountFromOnboarding() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        Screen.type(activity, "Ivo", "Sand", "ivo@syrino.test", "quiet-river-88")
        Screen.wait(activity, 1_000)
        Screen.tap(activity, "Create account")
        // The signed-in-as line on the photo step opens account management.
        Screen.tap(activity, "ivo@syrino.test")
        Screen.tap(activity, "Delete account")
        Screen.tap(activity, "Delete button")
        // The stand-in no longer counts the member in the network, and the app is back at sign-in.
        assertFalse(Screen.store().isNetworkMember("ivo@syrino.test"))
        assertTrue(Screen.showing(activity).toString(), "ExternalSignInFragment" in Screen.showing(activity))
        StartHarness.close(controller)
    }
}
