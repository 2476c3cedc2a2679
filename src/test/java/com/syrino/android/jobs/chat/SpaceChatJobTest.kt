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

/** A chat job in its own process: the app's next start returns to the space it leaves open. */
@RunWith(RobolectricTestRunner::class)
class SpaceChatJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /**
     * With the Introductions space's chat on (its host's act at the stand-in), the member opens the space and
     * its "Chat" tab, which shows the space's chat; Ana's two messages and Ben's reply show in it, and the next start returns to the chat with all three.
     */
    @Test
    fun chatInASpace() {
        StartHarness.store().addSpaceChat(11)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11")
        val activity = controller.get()
        StartHarness.tap(activity, "Chat")
        assertNotNull(StartHarness.screens(activity).toString(), StartHarness.showing<FlexSpaceConversationDetailFragment>(activity))
        ChatSteps.send(activity, "Hello, Introductions!")
        ChatSteps.send(activity, "Second line")
        StartHarness.api("POST", "conversations/11/messages", """{"text":"Hi Ana"}""", StartHarness.signIn("ben@syrino.test", ChatSteps.PASSWORDS.getValue("ben")))

        val all = listOf("Hello, Introductions!", "Second line", "Hi Ana")
        val sent = StartHarness.api("GET", "conversations/11/messages").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("text").asString }
        assertEquals(all, sent)
        // The chat's list shows its latest message; scrolled to each of the others, it shows them in turn.
        StartHarness.settleUntil(activity) { ChatSteps.texts(activity).any { "Hi Ana" in it } }
        val list = StartHarness.showing<FlexSpaceConversationDetailFragment>(activity)!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.syrino.android.R.id.recycler_view)
        val shown = (0 until list.adapter!!.itemCount).flatMap { list.scrollToPosition(it); StartHarness.settle(activity); ChatSteps.texts(activity) }
        assertTrue(shown.toString(), all.all { t -> shown.any { t in it } })
        StartHarness.close(controller)

        val next = StartHarness.launch()
        assertNotNull(StartHarness.screens(next.get()).toString(), StartHarness.showing<FlexSpaceConversationDetailFragment>(next.get()))
        assertTrue(StartHarness.seen(next.get(), *all.toTypedArray()))
        StartHarness.close(next)
    }
}
