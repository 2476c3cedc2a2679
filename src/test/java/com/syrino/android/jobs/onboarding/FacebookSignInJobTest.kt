package com.syrino.android.jobs.onboarding

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.syrino.android.StartHarness
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Continue with Facebook; it ends signed in, so it has a process of its own. The test plays the sign-in service. */
@RunWith(RobolectricTestRunner::class)
class FacebookSignInJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Facebook's login screen hands back Ben's access token; the app signs him in with it. */
    @Test
    fun continueWithFacebook() {
        StartHarness.store().linkSocialId("ben@syrino.test", "fb-token-ben")
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.tap(activity, "Already have an account")
        StartHarness.tap(activity, "Continue with Facebook")
        val login = shadowOf(activity).nextStartedActivityForResult
        val request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken("fb-token-ben", request.applicationId, "1003", request.permissions, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
        OnboardingSteps.assertLandedAs(activity, "ben@syrino.test")
        StartHarness.close(controller)
    }
}
