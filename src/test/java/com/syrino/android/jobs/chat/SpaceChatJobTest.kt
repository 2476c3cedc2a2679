package com.syrino.android.jobs.chat

import com.syrino.android.StartHarness
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Chat job 2.D-4, in its own process: the app's next start returns to the space it leaves open. */
@RunWith(RobolectricTestRunner::class)
class SpaceChatJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.D-4: with the Introductions space's chat on (its host's act at the stand-in), the space's chat link opens the chat on the space; Ana's message goes to it. */
    @Test
    fun chatInASpace() {
        StartHarness.store().addSpaceChat(11)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/chat")
        val activity = controller.get()
        assertNotNull(StartHarness.showing<FlexSpaceConversationDetailFragment>(activity))
        ChatSteps.send(activity, "Hello, Introductions!")

        val sent = StartHarness.api("GET", "conversations/11/messages").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("text").asString }
        assertEquals(listOf("Hello, Introductions!"), sent)
        assertTrue(ChatSteps.texts(activity).any { it.contains("Hello, Introductions!") })
        StartHarness.close(controller)
    }
}
