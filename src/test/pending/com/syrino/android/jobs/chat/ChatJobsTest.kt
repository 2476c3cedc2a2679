package com.syrino.android.jobs.chat

import android.view.View
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Chat jobs (census 2.D): a member reads and sends private messages against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
    }

    /**
     * Signs in, starts a conversation with [userIds] at the stand-in, and starts the app again with [link].
     * Each test talks with other members, so the tests of this class share the stand-in without meeting.
     */
    private fun launchWithConversation(userIds: String, link: String? = null): Pair<ActivityController<MainActivity>, Long> {
        val first = StartHarness.launchSignedIn()
        val conversation = StandIn.call("POST", "conversations", """{"user_ids":[$userIds],"text":"Hi, welcome!"}""").asJsonObject
        StartHarness.close(first)
        val id = conversation.get("id").asLong
        return StartHarness.launch(link?.replace("{id}", id.toString())) to id
    }

    private fun conversations() = StandIn.get("conversations").asJsonObject.getAsJsonArray("items").map { it.asJsonObject }

    private fun conversationWithBen() = conversations().singleOrNull { c -> c.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.filter { it != 2L }.toSet() == setOf(3L) }

    private fun conversationScreen(controller: ActivityController<MainActivity>): View =
        StartHarness.visibleFragments(controller.get()).filterIsInstance<PairConversationDetailFragment>().last().requireView()

    private fun send(controller: ActivityController<MainActivity>, text: String) {
        val screen = conversationScreen(controller)
        screen.findViewById<EditText>(R.id.input_edit)!!.setText(text)
        StartHarness.settle(controller.get())
        listOf(R.id.commit_icon_button, R.id.commit_text_button).map { screen.findViewById<View>(it)!! }.first { it.isShown }.performClick()
        StartHarness.settle(controller.get())
    }

    /** 2.D-2 / 2.D-3: a member's chat link opens a new conversation with Ben; the first message creates it at the stand-in and shows. */
    @Test
    fun startChatAndSendFirstMessage() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/members/3/chat")
        send(controller, "Coffee on Friday, Ben?")

        assertEquals("Coffee on Friday, Ben?", conversationWithBen()!!.getAsJsonObject("last_message").get("text").asString)
        val texts = StartHarness.describe(conversationScreen(controller))
        assertTrue("message not on screen: $texts", texts.any { it.contains("Coffee on Friday, Ben?") })
        StartHarness.close(controller)
    }

    /** 2.D-1: the Chat tab's list holds the member's conversations from the stand-in (its rows are the shared list renderer's). */
    @Test
    fun conversationListShowsConversations() {
        val (controller, id) = launchWithConversation("4", "syrino://spaces/156/conversations")
        StartHarness.visibleFragments(controller.get()).filterIsInstance<ConversationListFragment>().single()
        val listed = Conversations.findConversationById(id)
        assertTrue("conversation with Ben not in the list", listed != null && listed.isSingleUser)
        StartHarness.close(controller)
    }

    /** 2.D-3: an existing conversation (with Hana) opens with its messages; a reply goes to that conversation. */
    @Test
    fun replyInExistingConversation() {
        val (controller, id) = launchWithConversation("1", "syrino://spaces/156/conversations/{id}")
        assertTrue(StartHarness.describe(conversationScreen(controller)).any { it.contains("Hi, welcome!") })
        send(controller, "Did you see the meetup?")

        val messages = StandIn.get("conversations/$id/messages").asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("text").asString }
        assertEquals(listOf("Hi, welcome!", "Did you see the meetup?"), messages)
        StartHarness.close(controller)
    }

    /** 2.D-5: muting and then archiving a listed group conversation change it at the stand-in. */
    @Test
    fun muteThenArchiveConversation() {
        val (controller, id) = launchWithConversation("3, 4", "syrino://spaces/156/conversations")
        var done = false
        Conversations.setMuted(id, true) { done = true }
        StartHarness.settle(controller.get())
        assertTrue(done)
        assertTrue(conversations().single { it.get("id").asLong == id }.get("muted").asBoolean)

        Conversations.archiveConversation(id) { }
        StartHarness.settle(controller.get())
        assertTrue(conversations().none { it.get("id").asLong == id })
        StartHarness.close(controller)
    }
}
