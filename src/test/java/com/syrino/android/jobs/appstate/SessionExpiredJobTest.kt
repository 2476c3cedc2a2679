package com.syrino.android.jobs.appstate

import com.syrino.android.StartHarness
import com.syrino.android.app.utils.AuthUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session ends at the server (signed out elsewhere); the app signs out and the member signs back in. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiredJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun expiredSessionSignsOutThenSignsBackIn() {
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        val oldToken = AuthUtil.getUserAuth()
        // Signed out elsewhere: the test's own call ends the session behind the app's token.
        assertEquals(200, StartHarness.http("DELETE", "api/v1/networks/156/user_access_tokens", oldToken).first)
        // The next call the member makes (opening Chat) is refused with 401.
        StartHarness.tap(activity, "Chat")
        assertTrue(StartHarness.screens(activity).toString(), "SignedOutDialog" in StartHarness.screens(activity).keys)
        StartHarness.tap(activity, "Sign in")
        StartHarness.type(activity, StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        StartHarness.tap(activity, "Sign in")
        assertTrue(StartHarness.screens(activity).toString(), StartHarness.isMainTabsShowing())
        assertNotEquals(oldToken, AuthUtil.getUserAuth())
        assertEquals(200, StartHarness.http("GET", "api/v1/networks/156/users/me", AuthUtil.getUserAuth()).first)
        StartHarness.close(controller)
    }
}
