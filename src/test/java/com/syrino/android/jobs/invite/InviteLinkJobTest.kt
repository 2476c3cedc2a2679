package com.syrino.android.jobs.invite

import com.syrino.android.StartHarness
import com.syrino.android.jobs.onboarding.OnboardingSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accepting an invite link, from a fresh start of its own. */
@RunWith(RobolectricTestRunner::class)
class InviteLinkJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Ana's invite link to Introductions (invite and referral token) opens sign-up; once in, the space opens with the tokens: the invite is accepted, Ana recorded as referrer. */
    @Test
    fun acceptInviteLink() {
        val ana = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        val referral = StartHarness.api("GET", "spaces/11/referral_link", token = ana).second!!.asJsonObject
            .get("referral_link").asString.substringAfter("referral_token=")
        val c = StartHarness.launch("syrino://spaces/156/spaces/11?invite_token=welcome-2026&referral_token=$referral")
        val a = c.get()
        OnboardingSteps.signUp(a, "Ines", "Ito", "ines@syrino.test", "garden-path-42")
        assertTrue(StartHarness.allTexts(a).joinToString("\n").contains("Welcome, Ines!"))
        StartHarness.tap(a, "SKIP")
        assertTrue(StartHarness.screens(a).toString(), StartHarness.screens(a).values.flatten().any { it.contains("Introductions") })
        val ines = StartHarness.store().member("ines@syrino.test")!!
        assertEquals("welcome-2026", ines.get("accepted_invite_token")?.asString)
        assertEquals(2L, ines.get("referred_by_user_id")?.asLong)
        StartHarness.close(c)
    }
}
