package com.syrino.android.jobs.onboarding

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.StartHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Onboarding-only steps: what a sign-in service's page and server do, played by the test. */
object OnboardingSteps {

    /** Fills the sign-up form (first and last name, email, password), lets the password rating come back, and taps Create account. */
    fun signUp(activity: FragmentActivity, first: String, last: String, email: String, password: String) {
        StartHarness.type(activity, first, last, email, password)
        StartHarness.wait(activity, 1_000)
        StartHarness.tap(activity, "Create account")
    }

    /** A one-time sign-in token (MUAT) for a member, as the network's SSO server gets one after its own sign-in. */
    fun muatFor(email: String, password: String): String {
        val app = StartHarness.http("POST", "api/v1/tokens", "Basic dGVzdDp0ZXN0").second!!.asJsonObject["token"].asString
        val user = StartHarness.http("POST", "api/v1/networks/${StartHarness.NETWORK_ID}/user_access_tokens", "Bearer $app",
            """{"email":"$email","password":"$password"}""").second!!.asJsonObject["token"].asString
        return StartHarness.api("POST", "mobile_user_access_tokens", "{}", user).second!!.asJsonObject["token"].asString
    }

    /** The sign-in page in the web view under [root] redirects to [url]; the app's own web-view client takes it. */
    fun redirect(activity: FragmentActivity, root: View, url: String) {
        val web = webView(root) ?: error("no web view on screen")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
        StartHarness.wait(activity, 500)
    }

    /** The app landed [email] in the community: the main tabs show, and the token it keeps is that member's session at the stand-in. */
    fun assertLandedAs(activity: FragmentActivity, email: String) {
        StartHarness.settle(activity)
        assertTrue(StartHarness.screens(activity).toString(), StartHarness.isMainTabsShowing())
        assertEquals(email, StartHarness.api("GET", "users/me").second!!.asJsonObject["email"].asString)
    }

    /** Ticks the [index]-th checkbox row (its icon) of the top-most screen, then settles. */
    fun tick(activity: FragmentActivity, index: Int) {
        val icons = ArrayList<View>()
        fun walk(v: View) {
            if (v.id == R.id.checkbox_icon && v.visibility == View.VISIBLE) icons.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        StartHarness.roots(activity).firstOrNull { walk(it); icons.isNotEmpty() }
        StartHarness.click(icons[index])
        StartHarness.settle(activity)
    }

    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
}
