package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** Continue with LinkedIn; it ends signed in, so it has a process of its own. The test plays the sign-in service. */
@RunWith(RobolectricTestRunner::class)
class LinkedInSignInJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** LinkedIn's page in the dialog redirects with a code; the app trades it at LinkedIn's token host, then signs Ben in. */
    @Test
    fun continueWithLinkedIn() {
        val callback = BackendServer.current()!!.url + "linkedin/callback"
        StartHarness.store().setSetting("config_linked_in_callback_link", callback)
        StartHarness.store().linkSocialId("ben@syrino.test", "linkedin:ben-code")
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.tap(activity, "Already have an account")
        StartHarness.tap(activity, "Continue with LinkedIn")
        val dialog = StartHarness.showing<ExternalLinkedInDialog>(activity)!!
        assertTrue(StartHarness.loadedUrl(dialog.view)!!.startsWith("https://www.linkedin.com/oauth/v2/authorization"))
        OnboardingSteps.redirect(activity, dialog.view!!, "$callback?code=ben-code&state=${dialog.stateToken}")
        OnboardingSteps.assertLandedAs(activity, "ben@syrino.test")
        // The feed is free to use: no loading overlay stays over it.
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<LoadingDialog.LoadingDialogFragment>(activity) == null)
        StartHarness.close(controller)
    }
}
