package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.utils.AuthUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start, the refused sign-in and sign-up; none of them ends signed in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The splash gets an app token and the configuration, then hands over to sign-up. */
    @Test
    fun freshStartPassesSplashToSignUp() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalSignUpFragment>(activity) != null)
        assertTrue(StartHarness.allTexts(activity).joinToString("\n").contains("Syrino Community"))
        // The app token the app saved is one the stand-in issued.
        assertEquals(200, StartHarness.http("GET", "api/v1/configuration", AuthUtil.getAppAuth()).first)
        StartHarness.close(controller)
    }

    /** The stand-in refuses a wrong password; the screen shows its message and no session starts. */
    @Test
    fun wrongPasswordIsRefused() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.tap(activity, "Already have an account")
        StartHarness.type(activity, StartHarness.MEMBER_EMAIL, "not-her-password")
        StartHarness.tap(activity, "Sign in")
        assertTrue(StartHarness.allTexts(activity).joinToString("\n"), StartHarness.allTexts(activity).joinToString("\n").contains("The email or password is incorrect."))
        assertTrue(StartHarness.showing<ExternalSignInFragment>(activity) != null)
        assertFalse(AppSession.isLoggedIn)
        StartHarness.close(controller)
    }

    /** The stand-in rejects a password that holds the email's name; the field shows the stand-in's reason, the button stays off (a tap on it is refused) and no member is made. */
    @Test
    fun weakPasswordIsRejected() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.typeKeys(activity, "Tom", "Berg", "tom@syrino.test", "tom-is-here-7")
        StartHarness.wait(activity, 1_000)
        assertTrue(StartHarness.allTexts(activity).joinToString("\n"), StartHarness.seen(activity, "Holds your email's name"))
        assertThrows(IllegalStateException::class.java) { StartHarness.tap(activity, "Create account") }
        assertNull(StartHarness.store().member("tom@syrino.test"))
        assertTrue(StartHarness.showing<ExternalSignUpFragment>(activity) != null)
        StartHarness.close(controller)
    }
}
