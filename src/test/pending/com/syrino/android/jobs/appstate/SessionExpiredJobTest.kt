package com.syrino.android.jobs.appstate

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.jobs.onboarding.Screen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import okhttp3.OkHttpClient
import okhttp3.Request
import stubs.backend.BackendServer

/** §2.P job 3: the session ends at the server (signed out elsewhere); the app signs out and the member signs back in. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiredJobTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StartHarness.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = StartHarness.stopBackend()
    }

    @Test
    fun expiredSessionSignsOutThenSignsBackIn() {
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        val oldToken = AuthUtil.getUserAuth()
        // Signed out elsewhere: the stand-in ends the session behind the app's token.
        val request = Request.Builder().url(BackendServer.current()!!.url + "api/v1/networks/156/user_access_tokens")
            .header("Authorization", oldToken).delete().build()
        assertEquals(200, OkHttpClient().newCall(request).execute().use { it.code })
        // The next call the member makes (opening Chat) is refused with 401.
        Screen.tapControl(activity, "Chat")
        assertTrue(Screen.showing(activity).toString(), "SignedOutDialog" in Screen.showing(activity))
        Screen.tap(activity, "Sign in")
        Screen.type(activity, StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        Screen.tap(activity, "Sign in")
        assertTrue(Screen.showing(activity).toString(), FragmentNavigator.isMainFragmentShowing())
        assertNotEquals(oldToken, AuthUtil.getUserAuth())
        assertEquals(200, Screen.get("api/v1/networks/156/users/me", AuthUtil.getUserAuth()).first)
        StartHarness.close(controller)
    }
}
