package com.syrino.android.jobs.chat

import android.view.View
import com.google.gson.JsonObject
import com.syrino.android.contexts.MainActivity
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.jobs.media.MediaSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Chat jobs from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun messages(id: Long) =
        StartHarness.api("GET", "conversations/$id/messages").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("text").asString }

    private fun unreadChats() = StartHarness.api("GET", "users/me").second!!.asJsonObject.get("unread_chat_count").asInt

    /** A new member [name] opens Hana's conversation with them, which holds [text]: its id and the started app. */
    private fun newMembersChatWithHana(name: String, text: String): Pair<Long, ActivityController<MainActivity>> {
        val email = StartHarness.newMember(name)
        val id = ChatSteps.message("host", "${StartHarness.store().member(email).get("id")}", text)
        return id to StartHarness.launchSignedIn("syrino://spaces/156/conversations/$id", email, StartHarness.NEW_PASSWORD)
    }

    /** The asset of conversation [id]'s one message that carries one, which the open conversation shows. */
    private fun sentAsset(activity: MainActivity, id: Long): JsonObject {
        val list = StartHarness.showing<PairConversationDetailFragment>(activity)!!.recycler.recycler
        assertTrue(ChatSteps.texts(activity).toString(), list.findViewById<View>(R.id.attachment_preview_layout)?.isShown == true)
        val sent = StartHarness.api("GET", "conversations/$id/messages").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        return sent.single { it.has("asset") }.getAsJsonObject("asset")
    }

    /** The Chat list shows the member's conversations from the stand-in; searching for Hana leaves hers; the next start shows all again. */
    @Test
    fun seeAndSearchMyConversations() {
        ChatSteps.message("ben", "4", "Lunch later?")
        ChatSteps.message("host", "4", "Welcome to the community!")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations", "cai@syrino.test", "cai-pass-1")
        val activity = controller.get()
        assertNotNull(StartHarness.showing<ConversationListFragment>(activity))
        val texts = ChatSteps.texts(activity)
        assertTrue(texts.toString(), texts.any { it.contains("Lunch later?") } && texts.any { it.contains("Welcome to the community!") })

        StartHarness.tapIcon(activity, R.drawable.search_24)
        StartHarness.type(activity, "Hana")
        StartHarness.wait(activity, 600)
        val found = ChatSteps.texts(activity)
        assertTrue(found.toString(), found.any { it.contains("Welcome to the community!") } && found.none { it.contains("Lunch later?") })
        StartHarness.close(controller)

        // The next start's list, whose bar shows no term, is not filtered by the earlier search.
        val again = StartHarness.launch("syrino://spaces/156/conversations")
        assertTrue(ChatSteps.texts(again.get()).toString(), ChatSteps.texts(again.get()).any { it.contains("Lunch later?") })
        StartHarness.close(again)
    }

    /** A member's chat link opens a new conversation with Ben; the first message creates it at the stand-in and shows. */
    @Test
    fun startChatAndSendFirstMessage() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/members/3/chat")
        val activity = controller.get()
        StartHarness.print(activity)
        ChatSteps.send(activity, "Coffee on Friday, Ben?")

        val withBen = StartHarness.api("GET", "conversations").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
            .single { c -> c.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.toSet() == setOf(2L, 3L) }
        assertEquals("Coffee on Friday, Ben?", withBen.getAsJsonObject("last_message").get("text").asString)
        assertTrue(ChatSteps.texts(activity).any { it.contains("Coffee on Friday, Ben?") })
        StartHarness.close(controller)
    }

    /**
     * Hana's conversation, tapped in the Chat list, opens with her message, read at the stand-in, and leaves the Chat tab's
     * badge of unread conversations; Ana's reply goes to that conversation and leaves the composer empty.
     */
    @Test
    fun readAndReplyToPrivateMessage() {
        val id = ChatSteps.message("host", "2", "Did you see the meetup?")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations")
        val activity = controller.get()
        val unread = unreadChats()
        assertEquals("$unread", StartHarness.badge(activity, "Chat"))
        StartHarness.tap(activity, "Did you see the meetup?")
        assertNotNull(StartHarness.showing<PairConversationDetailFragment>(activity))
        assertTrue(ChatSteps.texts(activity).any { it.contains("Did you see the meetup?") })
        assertEquals(0, StartHarness.api("GET", "conversations/$id").second!!.asJsonObject.get("unread_message_count").asInt)
        assertEquals(unread - 1, unreadChats())
        assertEquals((unread - 1).takeIf { it > 0 }?.toString(), StartHarness.badge(activity, "Chat"))
        ChatSteps.send(activity, "Yes, it was great 🎉")

        assertEquals(listOf("Did you see the meetup?", "Yes, it was great 🎉"), messages(id))
        assertTrue(ChatSteps.texts(activity).any { it.contains("Yes, it was great 🎉") })
        assertEquals("", ChatSteps.composerText(activity))
        StartHarness.close(controller)
    }

    /** In Hana's conversation a member picks a photo from the library and sends it; it is uploaded, the message carries it and shows. */
    @Test
    fun sendPhotoInPrivateConversation() {
        val (id, controller) = newMembersChatWithHana("fay", "Any photos from the meetup?")
        val activity = controller.get()
        val before = StartHarness.store().assets().map { it.get("id").asLong }
        MediaSteps.tapId(activity, R.id.expand_attachments_icon)
        MediaSteps.tapId(activity, R.id.photo_button)
        StartHarness.tap(activity, "PHOTO LIBRARY")
        MediaSteps.pickImage(activity, "meetup.png")
        ChatSteps.send(activity, "Here is one")

        val asset = StartHarness.store().assets().single { it.get("id").asLong !in before }
        assertEquals(asset.get("id"), sentAsset(activity, id).get("id"))
        StartHarness.close(controller)
    }

    /** In Hana's conversation a member searches the GIF picker and sends the picked GIF; the message carries it and shows. */
    @Test
    fun sendGifInPrivateConversation() {
        val (id, controller) = newMembersChatWithHana("gus", "Welcome aboard!")
        val activity = controller.get()
        MediaSteps.tapId(activity, R.id.expand_attachments_icon)
        MediaSteps.tapId(activity, R.id.gif_button)
        val picker = StartHarness.showing<GifPickerPopup>(activity)
        assertNotNull(StartHarness.screens(activity).toString(), picker)
        StartHarness.type(activity, "thank")
        StartHarness.wait(activity, 600)
        StartHarness.click(picker!!.recyclerComponent.recycler.getChildAt(0))
        StartHarness.settle(activity)
        ChatSteps.send(activity, "Thanks!")

        assertTrue(sentAsset(activity, id).get("asset_url").asString.endsWith("/gifs/thanks.gif"))
        StartHarness.close(controller)
    }

    /** The group conversation's menu mutes it, then archives it, at the stand-in. */
    @Test
    fun muteThenArchiveConversation() {
        val id = ChatSteps.message("ben", "2, 4", "Who is in for the hike?")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations/$id")
        val activity = controller.get()
        StartHarness.tapIcon(activity, R.drawable.more_24)
        StartHarness.print(activity)
        StartHarness.tap(activity, "MUTE CONVERSATION")
        StartHarness.print(activity)
        assertTrue(StartHarness.api("GET", "conversations/$id").second!!.asJsonObject.get("muted").asBoolean)

        StartHarness.tapIcon(activity, R.drawable.more_24)
        StartHarness.tap(activity, "ARCHIVE CONVERSATION")
        assertTrue(StartHarness.api("GET", "conversations").second!!.asJsonObject.getAsJsonArray("items").none { it.asJsonObject.get("id").asLong == id })
        StartHarness.close(controller)
    }

    /** A member with no chats taps "Add a chat", picks Ben and Hana, is welcomed to their chat, and the first message starts the group at the stand-in. */
    @Test
    fun startGroupChat() {
        val email = StartHarness.newMember("eve")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations", email, StartHarness.NEW_PASSWORD)
        val activity = controller.get()
        StartHarness.print(activity)
        StartHarness.tap(activity, "Add a chat")
        StartHarness.print(activity)
        StartHarness.tap(activity, "Ben Brooks")
        StartHarness.tap(activity, "Hana Host")
        assertTrue(ChatSteps.texts(activity).toString(), ChatSteps.texts(activity).any { it.endsWith("2 Selected") })
        StartHarness.tap(activity, "Next")
        StartHarness.print(activity)
        assertTrue(ChatSteps.texts(activity).toString(), ChatSteps.texts(activity).any { it.endsWith("Welcome to the chat, Ben, Hana") })
        ChatSteps.send(activity, "Welcome, both of you!")

        val group = StartHarness.api("GET", "conversations").second!!.asJsonObject.getAsJsonArray("items").single().asJsonObject
        val eve = StartHarness.store().member(email).get("id").asLong
        assertEquals(setOf(1L, 3L, eve), group.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.toSet())
        assertEquals("Welcome, both of you!", group.getAsJsonObject("last_message").get("text").asString)
        StartHarness.close(controller)
    }

    /** A member picked for a new group and tapped again in the list is unpicked; the group starts without her. */
    @Test
    fun unpickMemberForGroupChat() {
        val email = StartHarness.newMember("fay")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/conversations", email, StartHarness.NEW_PASSWORD)
        val activity = controller.get()
        StartHarness.tap(activity, "Add a chat")
        StartHarness.tap(activity, "Ben Brooks")
        StartHarness.tap(activity, "Hana Host")
        StartHarness.tap(activity, "Hana Host")
        assertTrue(ChatSteps.texts(activity).toString(), ChatSteps.texts(activity).any { it.endsWith("1 Selected") })
        StartHarness.tap(activity, "Next")
        ChatSteps.send(activity, "Hi Ben")

        val chat = StartHarness.api("GET", "conversations").second!!.asJsonObject.getAsJsonArray("items").single().asJsonObject
        val fay = StartHarness.store().member(email).get("id").asLong
        assertEquals(setOf(3L, fay), chat.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.toSet())
        StartHarness.close(controller)
    }

    /** A new chat with Cai offers a conversation starter; the stand-in's suggestion fills the composer and, sent, starts the chat. */
    @Test
    fun conversationStarter() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/members/4/chat")
        val activity = controller.get()
        StartHarness.tap(activity, "Suggest conversation starter")
        val starter = ChatSteps.composerText(activity)
        assertTrue(starter, starter.startsWith("Hi Cai! "))
        ChatSteps.send(activity, starter)

        val withCai = StartHarness.api("GET", "conversations").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
            .single { c -> c.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.toSet() == setOf(2L, 4L) }
        assertEquals(starter, withCai.getAsJsonObject("last_message").get("text").asString)
        StartHarness.close(controller)
    }
}
