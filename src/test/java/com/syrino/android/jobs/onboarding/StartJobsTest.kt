package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.utils.AuthUtil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** §2.A: the start, the refused sign-in and sign-up, forgot password (jobs 1 and 8); none of them ends signed in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StartHarness.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = StartHarness.stopBackend()
    }

    /** Job 1: the splash gets an app token and the configuration, then hands over to sign-up. */
    @Test
    fun freshStartPassesSplashToSignUp() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        assertTrue(Screen.showing(activity).toString(), "ExternalSignUpFragment" in Screen.showing(activity))
        assertTrue(Screen.texts(activity).contains("Syrino Community"))
        // The app token the app saved is one the stand-in issued.
        assertEquals(200, Screen.get("api/v1/configuration", AuthUtil.getAppAuth()).first)
        StartHarness.close(controller)
    }

    /** The stand-in refuses a wrong password; the screen shows its message and no session starts. */
    @Test
    fun wrongPasswordIsRefused() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        Screen.tap(activity, "Already have an account")
        Screen.type(activity, StartHarness.MEMBER_EMAIL, "not-her-password")
        Screen.tap(activity, "Sign in")
        assertTrue(Screen.texts(activity), Screen.texts(activity).contains("The email or password is incorrect."))
        assertTrue("ExternalSignInFragment" in Screen.showing(activity))
        assertFalse(AppSession.isLoggedIn)
        StartHarness.close(controller)
    }

    /** Job 8: "Forgot password" sends the magic sign-in link to the member's email. */
    @Test
    fun forgotPasswordSendsMagicLink() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        Screen.tap(activity, "Already have an account")
        Screen.tap(activity, "Forgot password")
        assertTrue("ExternalForgotPasswordPromptFragment" in Screen.showing(activity))
        Screen.type(activity, StartHarness.MEMBER_EMAIL)
        Screen.tap(activity, "SEND")
        Screen.wait(activity, 2_000)
        assertTrue(Screen.showing(activity).toString(), "ExternalAlertPasswordSentFragment" in Screen.showing(activity))
        assertTrue(Screen.store().sentEmails().toString(), Screen.store().sentEmails().any { it.startsWith(StartHarness.MEMBER_EMAIL) && it.contains("muat=") })
        StartHarness.close(controller)
    }

    /** The stand-in rejects a password that holds the email's name; the button stays off and no member is made. */
    @Test
    fun weakPasswordIsRejected() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        Screen.type(activity, "Tom", "Berg", "tom@syrino.test", "tom-is-here-7")
        Screen.wait(activity, 1_000)
        Screen.tap(activity, "Create account")
        assertNull(Screen.store().member("tom@syrino.test"))
        assertTrue("ExternalSignUpFragment" in Screen.showing(activity))
        StartHarness.close(controller)
    }
}
