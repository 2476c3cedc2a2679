package com.syrino.android.jobs.chat

import com.syrino.android.StartHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The realtime part of chatting: another member's message, typing and removal arrive through the Pusher stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatRealtimeTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** With Cai's conversation open, Cai comes online, her next message (the test's own call) shows without a refetch, then her typing. */
    @Test
    fun othersMessageArrivesLive() {
        val id = ChatSteps.message("cai", "2", "Are you there?")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations/$id")
        val activity = controller.get()
        assertTrue(ChatSteps.texts(activity).any { it.contains("Are you there?") })
        // Cai's app comes online on the network's presence channel, where Ana's app listens since its start: her avatar shows her online.
        fun online() = StartHarness.roots(activity).any { it.findViewById<android.view.View>(com.syrino.android.R.id.avatar_presence)?.isShown == true }
        assertFalse(online())
        ChatSteps.goOnline("cai")
        StartHarness.settle(activity)
        assertTrue(StartHarness.store().realtimeListens("presence-network-156") && online())
        ChatSteps.message("cai", "2", "Just landed in town")
        StartHarness.settle(activity)
        // Read by scrolling: on Robolectric's small screen one message nearly fills the list.
        assertTrue(StartHarness.seen(activity, "Just landed in town"))

        ChatSteps.startTyping("cai", id)
        StartHarness.settle(activity)
        assertTrue(ChatSteps.texts(activity).contains("Cai Chen is typing…"))

        // Back from the conversation, Cai's next message makes it unread again, counted on the Chat tab as at the stand-in.
        activity.onBackPressed()
        StartHarness.settle(activity)
        assertEquals(null, StartHarness.badge(activity, "Chat"))
        ChatSteps.message("cai", "2", "Call me when you can")
        StartHarness.settle(activity)
        assertEquals(1, StartHarness.api("GET", "users/me").second!!.asJsonObject.get("unread_chat_count").asInt)
        assertEquals("1", StartHarness.badge(activity, "Chat"))
        StartHarness.close(controller)
    }

    /** With Cai's conversation open, a message that Cai removes (the test's own call) leaves the screen without a refetch. */
    @Test
    fun othersRemovedMessageDisappears() {
        val id = ChatSteps.message("cai", "2", "Lunch at noon?")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations/$id")
        val activity = controller.get()
        val cai = StartHarness.signIn("cai@syrino.test", ChatSteps.PASSWORDS.getValue("cai"))
        val removed = StartHarness.api("POST", "conversations/$id/messages", """{"text":"Wrong chat, sorry"}""", cai).second!!.asJsonObject.get("id").asLong
        StartHarness.settle(activity)
        assertTrue(StartHarness.seen(activity, "Wrong chat, sorry"))

        assertEquals(200, StartHarness.api("DELETE", "conversations/$id/messages/$removed", token = cai).first)
        StartHarness.settle(activity)
        val texts = StartHarness.scrolledTexts(activity) { s -> s.any { it.contains("Lunch at noon?") } }
        assertTrue(texts.toString(), texts.none { it.contains("Wrong chat, sorry") } && texts.any { it.contains("Lunch at noon?") })
        assertTrue(StartHarness.api("GET", "conversations/$id/messages").second.toString().let { "Lunch at noon?" in it && "Wrong chat, sorry" !in it })
        StartHarness.close(controller)
    }
}
