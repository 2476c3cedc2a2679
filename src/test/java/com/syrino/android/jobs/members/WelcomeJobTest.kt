package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.jobs.chat.ChatSteps
import com.syrino.android.jobs.onboarding.OnboardingSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The welcome popup for a new member who came by a member's link, from a fresh start of its own. */
@RunWith(RobolectricTestRunner::class)
class WelcomeJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Joe signs up from Ana's referral link; in the community the welcome popup offers Say hello, which opens a chat with Ana. */
    @Test
    fun sayHelloToNewMember() {
        val ana = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        val link = StartHarness.api("GET", "spaces/11/referral_link", token = ana).second!!.asJsonObject.get("referral_link").asString
        val c = StartHarness.launch("syrino://spaces/156/spaces/11?referral_token=" + link.substringAfter("referral_token="))
        val a = c.get()
        OnboardingSteps.signUp(a, "Joe", "Jung", "joe@syrino.test", "garden-path-42")
        StartHarness.tap(a, "SKIP")
        assertNotNull(StartHarness.showing<WelcomeFragment>(a))
        assertTrue(StartHarness.screens(a).values.flatten().any { it.contains("Ana Alves invited you") })
        StartHarness.tap(a, "Say hello")
        ChatSteps.send(a, "Hello Ana, thanks for the invite!")
        val chats = StartHarness.api("GET", "conversations", token = ana).second!!.asJsonObject.getAsJsonArray("items")
        assertEquals("Hello Ana, thanks for the invite!", chats.first().asJsonObject.getAsJsonObject("last_message").get("text").asString)
        StartHarness.close(c)
    }
}
