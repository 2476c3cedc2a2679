package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.FragmentNavigator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** §2.A: sign-up with email and password, past the profile photo step into the community (jobs 2 and 19). */
@RunWith(RobolectricTestRunner::class)
class SignUpJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StartHarness.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = StartHarness.stopBackend()
    }

    /** Job 2: the form creates the member in the stand-in; skipping the photo lands in the community. */
    @Test
    fun signUpCreatesMemberAndLands() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        Screen.type(activity, "Rosa", "Lind", "rosa@syrino.test", "garden-path-42")
        Screen.wait(activity, 1_000)
        Screen.tap(activity, "Create account")
        val member = Screen.store().member("rosa@syrino.test")
        assertEquals("Rosa", member?.get("first_name")?.asString)
        assertTrue(Screen.showing(activity).toString(), "ExternalProfilePhotoFragment" in Screen.showing(activity))
        assertTrue(Screen.texts(activity).contains("Welcome, Rosa!"))
        Screen.tap(activity, "SKIP")
        assertTrue(Screen.showing(activity).toString(), FragmentNavigator.isMainFragmentShowing())
        StartHarness.close(controller)
    }
}
