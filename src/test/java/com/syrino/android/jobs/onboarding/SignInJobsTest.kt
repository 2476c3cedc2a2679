package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.utils.AuthUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in by the screen; it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The link on sign-up opens sign-in; the member signs in and lands in the community. */
    @Test
    fun signInByTheScreenLandsInTheCommunity() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.tap(activity, "Already have an account")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalSignInFragment>(activity) != null)
        StartHarness.type(activity, StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        StartHarness.tap(activity, "Sign in")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.isMainTabsShowing())
        // The token the app keeps is the stand-in's session of the seed member.
        val (status, me) = StartHarness.http("GET", "api/v1/networks/156/users/me", AuthUtil.getUserAuth())
        assertEquals(200, status)
        assertTrue(me.toString(), me.toString().contains(StartHarness.MEMBER_EMAIL))
        StartHarness.close(controller)
    }
}
