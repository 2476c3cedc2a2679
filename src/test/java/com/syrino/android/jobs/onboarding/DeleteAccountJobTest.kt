package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new member edits, then deletes the account from onboarding. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun deleteAccountFromOnboarding() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        OnboardingSteps.signUp(activity, "Ivo", "Sand", "ivo@syrino.test", "quiet-river-88")
        // The signed-in-as line on the photo step opens account management.
        StartHarness.tap(activity, "ivo@syrino.test")
        // Edit account: the fields hold the member's name and email; a changed last name is saved at the stand-in.
        assertTrue(StartHarness.seen(activity, "[edit] Ivo", "[edit] Sand", "[edit] ivo@syrino.test"))
        StartHarness.type(activity, "Ivo", "Sandberg")
        StartHarness.tap(activity, "Save")
        assertEquals("Sandberg", StartHarness.store().member("ivo@syrino.test")?.get("last_name")?.asString)
        StartHarness.tap(activity, "Delete account")
        StartHarness.tap(activity, "Delete")
        // The account is gone at the stand-in (not only its membership), and the app is back at sign-in.
        assertNull(StartHarness.store().member("ivo@syrino.test"))
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalSignInFragment>(activity) != null)
        StartHarness.close(controller)
    }
}
