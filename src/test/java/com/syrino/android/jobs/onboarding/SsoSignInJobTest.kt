package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** Sign in through the network's SSO; it ends signed in, so it has a process of its own. The test plays the sign-in service. */
@RunWith(RobolectricTestRunner::class)
class SsoSignInJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** On an SSO network the SSO page in the dialog signs Ben in and redirects with a MUAT; the app lands him. */
    @Test
    fun signInThroughTheNetworksSso() {
        val page = BackendServer.current()!!.url + "sso/sign_in"
        StartHarness.store().setNetwork("sso_enabled", true)
        StartHarness.store().setNetwork("sso_provider", mapOf("name" to "Syrino ID", "auth_link" to page, "use_in_app_browser" to true))
        try {
            val controller = StartHarness.launch()
            val activity = controller.get()
            StartHarness.tap(activity, "Sign in")
            val dialog = StartHarness.showing<ExternalSSOAuthDialog>(activity)!!
            assertEquals(page, StartHarness.loadedUrl(dialog.view))
            OnboardingSteps.redirect(activity, dialog.view!!, "$page/done?muat=" + OnboardingSteps.muatFor("ben@syrino.test", "ben-pass-1"))
            OnboardingSteps.assertLandedAs(activity, "ben@syrino.test")
            StartHarness.close(controller)
        } finally {
            StartHarness.store().setNetwork("sso_enabled", false)
        }
    }
}
