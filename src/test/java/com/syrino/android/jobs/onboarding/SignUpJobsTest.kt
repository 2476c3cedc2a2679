package com.syrino.android.jobs.onboarding

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-up with email and password, past the profile photo step into the community. */
@RunWith(RobolectricTestRunner::class)
class SignUpJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The form creates the member in the stand-in; skipping the photo lands in the community. An email that has an account already is refused with the server's word, on the form. */
    @Test
    fun signUpCreatesMemberAndLands() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        // A short password shows its rating's verdict once the field is left for the next one, no Done needed.
        StartHarness.type(activity, "Rosa", "", "rosa@syrino.test", "abc")
        focus(activity, "abc")
        StartHarness.wait(activity, 1_000)
        focus(activity, "Rosa")
        assertTrue(StartHarness.seen(activity, "Use 6 or more characters"))
        // The keyboard's Done on the password sends the form: an empty last name is refused, and once filled in, the next send clears it.
        pressDone(activity, "abc")
        assertTrue(StartHarness.seen(activity, "Required field"))
        StartHarness.type(activity, "Rosa", "Lind")
        pressDone(activity, "abc")
        assertFalse(StartHarness.seen(activity, "Required field"))
        assertTrue(StartHarness.seen(activity, "Use 6 or more characters"))
        // Ben has an account already: the stand-in refuses it, and the form stays with its message; no account, no session.
        OnboardingSteps.signUp(activity, "Rosa", "Lind", "ben@syrino.test", "garden-path-42")
        assertTrue(StartHarness.allTexts(activity).joinToString("\n"), StartHarness.seen(activity, "An account with this email already exists."))
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalSignUpFragment>(activity) != null && StartHarness.showing<ExternalProfilePhotoFragment>(activity) == null)
        assertEquals("Ben", StartHarness.store().member("ben@syrino.test")?.get("first_name")?.asString)
        assertFalse(AppSession.hasUserToken(StartHarness.NETWORK_ID))
        OnboardingSteps.signUp(activity, "Rosa", "Lind", "rosa@syrino.test", "garden-path-42")
        val member = StartHarness.store().member("rosa@syrino.test")
        assertEquals("Rosa", member?.get("first_name")?.asString)
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalProfilePhotoFragment>(activity) != null)
        assertTrue(StartHarness.allTexts(activity).joinToString("\n").contains("Welcome, Rosa!"))
        StartHarness.tap(activity, "SKIP")
        // The curtain rises on the main tabs with the network's feed.
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.isMainTabsShowing())
        val feed = StartHarness.allTexts(activity).joinToString("\n")
        assertTrue(feed, listOf("Workshop notes", "Monthly meetup", "How often do you want meetups?").any { it in feed })
        StartHarness.close(controller)
    }

    /** Focus moves to the field that shows [text], as a finger tapping it moves it there. */
    private fun focus(activity: FragmentActivity, text: String) {
        StartHarness.viewOf(activity, text)!!.requestFocus()
        StartHarness.settle(activity)
    }

    /** The keyboard's Done in the field that shows [text]. */
    private fun pressDone(activity: FragmentActivity, text: String) {
        (StartHarness.viewOf(activity, text) as EditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        StartHarness.settle(activity)
    }
}
