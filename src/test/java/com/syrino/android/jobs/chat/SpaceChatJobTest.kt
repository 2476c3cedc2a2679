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

    /**
     * 2.D-4: with the Introductions space's chat on (its host's act at the stand-in), the member opens the space and
     * its "Chat" tab, which shows the space's chat; Ana's message goes to it, and the next start returns to the chat.
     */
    @Test
    fun chatInASpace() {
        StartHarness.store().addSpaceChat(11)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11")
        val activity = controller.get()
        StartHarness.tap(activity, "Chat")
        assertNotNull(StartHarness.screens(activity).toString(), StartHarness.showing<FlexSpaceConversationDetailFragment>(activity))
        ChatSteps.send(activity, "Hello, Introductions!")

        val sent = StartHarness.api("GET", "conversations/11/messages").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("text").asString }
        assertEquals(listOf("Hello, Introductions!"), sent)
        assertTrue(ChatSteps.texts(activity).any { it.contains("Hello, Introductions!") })
        StartHarness.close(controller)

        val next = StartHarness.launch()
        assertNotNull(StartHarness.screens(next.get()).toString(), StartHarness.showing<FlexSpaceConversationDetailFragment>(next.get()))
        assertTrue(StartHarness.seen(next.get(), "Hello, Introductions!"))
        StartHarness.close(next)
    }
}
