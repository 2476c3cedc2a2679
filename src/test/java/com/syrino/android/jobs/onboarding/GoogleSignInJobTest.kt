package com.syrino.android.jobs.onboarding

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.syrino.android.StartHarness
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Continue with Google; it ends signed in, so it has a process of its own. The test plays the sign-in service. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Google's account picker hands back Ben's account with a server auth code; the app signs him in. */
    @Test
    fun continueWithGoogle() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.tap(activity, "Already have an account")
        StartHarness.tap(activity, "Continue with Google")
        val picker = shadowOf(activity).nextStartedActivityForResult
        val account = GoogleSignInAccount.zab(
            """{"email":"ben@syrino.test","expirationTime":"4102444800","grantedScopes":[],"obfuscatedIdentifier":"ben","serverAuthCode":"google:ben@syrino.test"}""")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account))
        OnboardingSteps.assertLandedAs(activity, "ben@syrino.test")
        StartHarness.close(controller)
    }
}
