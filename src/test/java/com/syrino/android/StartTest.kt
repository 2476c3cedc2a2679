package com.syrino.android

import com.syrino.android.contexts.MBApplication
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start as Android runs it: MBApplication (from the manifest), then MainActivity, against the
 * backend stand-in at R.string.server_url. A fresh install shows the sign-up / sign-in screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun freshStartShowsSignInOrSignUp() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.print(activity)
        val screens = StartHarness.visibleFragments(activity).map { it.javaClass.simpleName }
        assertTrue(
            "expected a sign-in / sign-up screen, got $screens",
            screens.any { it.contains("SignIn") || it.contains("SignUp") }
        )
        assertTrue(MBApplication.isMainActivityInitialized())
        StartHarness.close(controller)
    }
}
