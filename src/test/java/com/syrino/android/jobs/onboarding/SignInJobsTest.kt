package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.AuthUtil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** §2.A: sign-in by the screen (jobs 3 and 19); it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StartHarness.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = StartHarness.stopBackend()
    }

    /** Jobs 3 and 19: the link on sign-up opens sign-in; the member signs in and lands in the community. */
    @Test
    fun signInByTheScreenLandsInTheCommunity() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        Screen.tap(activity, "Already have an account")
        assertTrue(Screen.showing(activity).toString(), "ExternalSignInFragment" in Screen.showing(activity))
        Screen.type(activity, StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        Screen.tap(activity, "Sign in")
        assertTrue(Screen.showing(activity).toString(), FragmentNavigator.isMainFragmentShowing())
        // The token the app keeps is the stand-in's session of the seed member.
        val (status, me) = Screen.get("api/v1/networks/156/users/me", AuthUtil.getUserAuth())
        assertEquals(200, status)
        assertTrue(me, me.contains(StartHarness.MEMBER_EMAIL))
        StartHarness.close(controller)
    }
}
