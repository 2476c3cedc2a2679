package com.syrino.android.jobs.feed

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.allTexts
import com.syrino.android.StartHarness.launchSignedIn
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.jobs.media.MediaSteps
import com.syrino.android.jobs.webui.WebPages
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.screens.AnnouncementFragment
import android.provider.MediaStore
import android.view.View
import android.provider.OpenableColumns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboCursor

/**
 * Feed and posts jobs from a member's start against the backend stand-in. By name, so the composer's
 * job, after which the app starts again in the space it posted to, comes last.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FeedJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Whether a visible screen (dialogs included) shows [text]. */
    private fun shows(c: ActivityController<MainActivity>, text: String): Boolean =
        StartHarness.screens(c.get()).values.flatten().any { it.contains(text) }

    /** Taps the composer's Post; [text] must then be stored in the stand-in's [feed] and show on screen. */
    private fun postAndFind(c: ActivityController<MainActivity>, feed: String, text: String) {
        StartHarness.tap(c.get(), "Post")
        val stored = StartHarness.api("GET", feed).second.toString()
        assertTrue(stored.take(600), stored.contains(text))
        assertTrue(allTexts(c.get()).toString(), StartHarness.seen(c.get(), text))
    }

    /** The member's start opens the network feed with the stand-in's posts and their real age. */
    @Test
    fun readNetworkFeed() {
        val c = launchSignedIn()
        assertNotNull(StartHarness.showing<GlobalFeedFragment>(c.get()))
        assertTrue(StartHarness.seen(c.get(), "Workshop notes", "Posted "))
        // The post card reads down: its header, its text, then its action bar.
        val post = StartHarness.viewOf(c.get(), "Workshop notes")!!
        val card = generateSequence<View>(post) { it.parent as? View }.first { it.findViewById<View>(R.id.bottom_component_container) != null }
        assertTrue(StartHarness.top(card.findViewById(R.id.top_component_container)) < StartHarness.top(post) && StartHarness.top(post) < StartHarness.top(card.findViewById(R.id.cheer_button)))
        assertFalse(allTexts(c.get()).toString(), shows(c, "57y"))
        StartHarness.close(c)
    }

    /**
     * With the network feed open, Cai's post (his own call at the stand-in) reaches the app on the network's
     * channel and the feed shows its New activity badge, whose tap brings the post in on top; his next post shows
     * there when the member pulls the feed down, its list in step with a frame between the refresh's steps. The stand-in
     * keeps each as seen by the member. The pull's refresh tasks fetch the network again: the feed's name that the host
     * gave it meanwhile (the test's own call) shows in its title.
     */
    @Test
    fun refreshAndNewActivity() {
        val c = launchSignedIn()
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        fun post(text: String) = StartHarness.api("POST", "posts", """{"text":"$text","tags":[{"id":11}]}""", cai).second!!.asJsonObject["id"].asLong
        fun lastSeen() = StartHarness.api("GET", "indicators").second!!.asJsonObject["items"].asJsonArray
            .first { it.asJsonObject["space_id"].asLong == StartHarness.NETWORK_ID }.asJsonObject["last_seen_feed_ids"].toString()
        val first = post("Back from the coast")
        StartHarness.settle(c.get())
        assertFalse(shows(c, "Back from the coast"))
        StartHarness.tap(c.get(), "New activity")
        assertTrue(allTexts(c.get()).toString(), shows(c, "Back from the coast"))
        assertTrue(lastSeen(), "post_$first" in lastSeen())

        val second = post("Photos from the coast")
        val tabs = StartHarness.http("GET", "api/v1/networks/${StartHarness.NETWORK_ID}", "Bearer $cai").second!!.asJsonObject["navigation_tabs"].asJsonArray
        val feedTab = tabs.first { it.asJsonObject["feature"].asString == "feed" }.asJsonObject
        feedTab.addProperty("display_name", "Coast News")
        StartHarness.store().setNetwork("navigation_tabs", tabs)
        StartHarness.settle(c.get())
        assertFalse(shows(c, "Photos from the coast") || shows(c, "Coast News"))
        FeedSteps.pullDown(c.get(), StartHarness.showing<GlobalFeedFragment>(c.get())!!)
        assertTrue(allTexts(c.get()).toString(), shows(c, "Photos from the coast") && shows(c, "Coast News"))
        assertTrue(lastSeen(), "post_$second" in lastSeen())
        feedTab.remove("display_name")
        StartHarness.store().setNetwork("navigation_tabs", tabs)
        StartHarness.close(c)
    }

    /**
     * The poll's link opens the post with its space, question and options, and the comment field; a comment's
     * link on an event post (Hana's comment, the test's own call) opens the event and, once its page has loaded, the comment.
     */
    @Test
    fun openPostFromLink() {
        val c = launchSignedIn("syrino://spaces/156/posts/1003")
        assertNotNull(StartHarness.showing<PostDetailFragment>(c.get()))
        for (text in listOf("Introductions", "How often do you want meetups?", "Weekly", "Monthly", "Write a comment…"))
            assertTrue("no \"$text\":\n" + StartHarness.screens(c.get()), shows(c, text))
        StartHarness.close(c)
        val comment = StartHarness.api("POST", "posts/1004/comments", """{"text":"See you at the meetup"}""", StartHarness.signIn("host@syrino.test", "host-pass-1")).second!!.asJsonObject["id"].asLong
        val a = StartHarness.launch("syrino://spaces/156/posts/1004/comments/$comment")
        FeedSteps.pageLoaded(a.get(), "Snacks and talks.")
        assertTrue(StartHarness.screens(a.get()).toString(), StartHarness.seen(a.get(), "See you at the meetup"))
        StartHarness.close(a)
    }

    /** A post the member saved shows on the saved-posts screen its link opens. */
    @Test
    fun savedPostsLinkShowsSavedPost() {
        val c = launchSignedIn()
        StartHarness.api("POST", "saved_posts", """{"id":1007}""")
        StartHarness.close(c)
        val saved = StartHarness.launch("syrino://spaces/156/current_user/saved_posts")
        assertNotNull(StartHarness.showing<SavedPostsFragment>(saved.get()))
        assertTrue(shows(saved, "Saved posts"))
        assertTrue(shows(saved, "Workshop notes"))
        StartHarness.close(saved)
    }

    /** A quick post written in the composer for Introductions is stored in that space and shows there with its age. */
    @Test
    fun writeQuickPost() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        assertTrue(shows(c, "Posting to Introductions"))
        StartHarness.type(c.get(), "Hello from the composer #hello")
        StartHarness.tap(c.get(), "Post")
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(400), feed.contains("Hello from the composer #hello"))
        // The space's feed shows the new post with its real age (not the epoch's "57y"), below the who-is-online bar.
        val shown = StartHarness.scrolledTexts(c.get()) { it.any { t -> "Hello from the composer" in t } }.toList()
        val post = shown.indexOfFirst { "Hello from the composer" in it }
        val age = shown.drop(post + 1).firstOrNull { "Posted" in it || "Updated" in it }
        assertTrue(shown.toString(), post >= 0 && age != null && Regex("Posted (Now|1m)$").containsMatchIn(age))
        StartHarness.close(c)
    }

    /** A link in a quick post shows, after typing stops, the preview that the stand-in read from the page (its title); the post keeps it and the space's feed shows it. */
    @Test
    fun writePostWithLinkPreview() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val muat = StartHarness.api("POST", "mobile_user_access_tokens", "{}").second!!.asJsonObject["token"].asString
        StartHarness.type(c.get(), "Our space's page https://localhost/156/spaces/11/about?muat=$muat")
        StartHarness.wait(c.get(), 3_000)
        assertTrue(StartHarness.screens(c.get()).toString(), shows(c, "Introductions: About"))
        StartHarness.tap(c.get(), "Post")
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(800), feed.contains("\"embedded_link\":{") && feed.contains("Introductions: About"))
        assertTrue(allTexts(c.get()).toString(), StartHarness.seen(c.get(), "Our space's page", "Introductions: About"))
        StartHarness.close(c)
    }

    /** A link preview removed in the composer stays away while the text is written on; the post is stored and shown without it. */
    @Test
    fun removeLinkPreview() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val muat = StartHarness.api("POST", "mobile_user_access_tokens", "{}").second!!.asJsonObject["token"].asString
        val text = "Our space's page https://localhost/156/spaces/11/about?muat=$muat"
        StartHarness.type(c.get(), text)
        StartHarness.wait(c.get(), 3_000)
        assertTrue(StartHarness.screens(c.get()).toString(), shows(c, "Introductions: About"))
        FeedSteps.click(c.get(), R.id.link_remove_button)
        StartHarness.type(c.get(), "$text for the meetup")
        StartHarness.wait(c.get(), 3_000)
        assertTrue(StartHarness.screens(c.get()).toString(), runCatching { FeedSteps.find(c.get(), R.id.link_remove_button) }.isFailure)
        StartHarness.tap(c.get(), "Post")
        val post = StartHarness.api("GET", "spaces/11/feed").second!!.asJsonObject["items"].asJsonArray.map { it.toString() }.first { "for the meetup" in it }
        assertFalse(post, "provider_name" in post)
        StartHarness.close(c)
    }

    /** A file picked from the composer's file button is uploaded, and the post in Introductions carries it and shows its name. */
    @Test
    fun writePostWithFile() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        StartHarness.type(c.get(), "Agenda for the meetup")
        FeedSteps.click(c.get(), R.id.file_button)
        // The picker's documents provider names the file it hands back.
        val uri = android.net.Uri.fromFile(java.io.File(c.get().cacheDir, "agenda.pdf"))
        shadowOf(c.get().contentResolver).setCursor(uri, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE))
            setResults(arrayOf(arrayOf<Any>("agenda.pdf", "application/pdf")))
        })
        MediaSteps.pickFile(c.get(), "agenda.pdf") { it.writeText("%PDF-1.4 agenda") }
        StartHarness.tap(c.get(), "Post")
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(800), "Agenda for the meetup" in feed && "agenda.pdf" in feed)
        // The composer has closed, and the space's feed shows the file's name.
        assertTrue(allTexts(c.get()).toString(), !shows(c, "Posting to Introductions") && StartHarness.seen(c.get(), "agenda.pdf"))
        StartHarness.close(c)
    }

    /** A question asked in the composer (the space's new-question link) is stored among Introductions' polls and questions and shows in its feed. */
    @Test
    fun writeQuestion() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/questions/new")
        assertTrue(StartHarness.screens(c.get()).toString(), shows(c, "Ask question"))
        StartHarness.type(c.get(), "Which tools do you sketch with?")
        postAndFind(c, "spaces/11/feed?filter=polls_and_questions", "Which tools do you sketch with?")
        StartHarness.close(c)
    }

    /** A multiple-choice poll made in the composer (title menu, Create poll, choices typed in) is stored in Introductions and shows in its feed with its options. */
    @Test
    fun writePoll() {
        StartHarness.close(launchSignedIn())
        for (flag in listOf("feed", "member_poll_creation")) StartHarness.store().setSpaceFeature(11, flag, true)
        val c = StartHarness.launch("syrino://spaces/156/spaces/11/posts/new")
        StartHarness.tap(c.get(), "Quick post ▾")
        StartHarness.tap(c.get(), "CREATE POLL →")
        StartHarness.tap(c.get(), "MULTIPLE CHOICE")
        StartHarness.tap(c.get(), "Add choice")
        // The fields in order: the question, its length counter, then the three choices.
        val left = (FeedSteps.find(c.get(), R.id.content_input_limit) as android.widget.TextView).text.toString()
        StartHarness.type(c.get(), "Which day suits the meetup?", left, "Tuesday", "Thursday", "Saturday")
        StartHarness.tap(c.get(), "Post")
        val polls = StartHarness.api("GET", "spaces/11/feed?filter=polls_and_questions").second.toString()
        val poll = listOf("Which day suits the meetup?", "Tuesday", "Thursday", "Saturday")
        assertTrue(polls.take(800), poll.all { it in polls })
        // The choices are stored in the order they were typed.
        val at = poll.drop(1).map { polls.indexOf(it) }
        assertEquals(polls.take(800), at.sorted(), at)
        assertTrue(allTexts(c.get()).toString(), StartHarness.seen(c.get(), *poll.toTypedArray()))
        StartHarness.close(c)
        for (flag in listOf("feed", "member_poll_creation")) StartHarness.store().setSpaceFeature(11, flag, false)
    }

    /** A # typed in the composer (the network has hashtags on, by the test's own call) offers the hashtags Introductions' posts hold; the picked one goes into the post, stored there and shown in its feed. */
    @Test
    fun writePostWithHashtag() {
        StartHarness.close(launchSignedIn())
        StartHarness.store().setNetworkFeature("hashtags:general", true)
        val c = StartHarness.launch("syrino://spaces/156/spaces/11/posts/new")
        FeedSteps.typeKeys(c.get(), R.id.content_edit_text, "Glad to be here #wel")
        StartHarness.tap(c.get(), "welcome")
        postAndFind(c, "spaces/11/feed", "Glad to be here #welcome")
        StartHarness.close(c)
        StartHarness.store().setNetworkFeature("hashtags:general", false)
    }

    /** Ana types [text] in the composer for [space], picks [member] from the @ suggestions and taps Post. */
    private fun postMentioning(space: Int, text: String, member: String): ActivityController<MainActivity> {
        StartHarness.close(launchSignedIn())
        val c = StartHarness.launch("syrino://spaces/156/spaces/$space/posts/new")
        FeedSteps.typeKeys(c.get(), R.id.content_edit_text, text)
        StartHarness.tap(c.get(), member)
        StartHarness.tap(c.get(), "Post")
        return c
    }

    /** An @ typed in the composer offers the members; Hana picked goes into the post as her mention. */
    @Test
    fun writePostMentioningMember() {
        val c = postMentioning(11, "Thanks @Han", "Hana Host")
        val stored = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(stored.take(600), stored.contains("spaces/156/members/1") && stored.contains(">Hana Host</a>"))
        assertTrue(allTexts(c.get()).toString(), StartHarness.seen(c.get(), "Thanks Hana Host"))
        StartHarness.close(c)
    }

    /** A space's pinned section link lists the posts pinned there. */
    @Test
    fun pinnedSection() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/sections/featured")
        val shown = StartHarness.describe(StartHarness.showing<PinnedFeedFragment>(c.get())?.view)
        assertTrue(shown.toString(), shown.any { it.contains("Hi all, I'm Ana") } && shown.none { it.contains("Welcome to the community") })
        StartHarness.close(c)
    }

    /** The network feed's create button lets Ana pick a space and opens the composer for it. */
    @Test
    fun pickSpaceToPostIn() {
        val c = launchSignedIn()
        StartHarness.tapIcon(c.get(), R.drawable.add_24)
        assertNotNull(StartHarness.screens(c.get()).toString(), StartHarness.showing<GlobalCreationFragment>(c.get()))
        StartHarness.tap(c.get(), "Introductions")
        StartHarness.tap(c.get(), "Quick post")
        assertTrue(StartHarness.screens(c.get()).toString(), shows(c, "Posting to Introductions"))
        StartHarness.close(c)
    }

    /** Ana picks Introductions to post in, then clears it; the post kinds give way to the spaces, and her search finds Events. */
    @Test
    fun clearPickedSpace() {
        val c = launchSignedIn()
        StartHarness.tapIcon(c.get(), R.drawable.add_24)
        StartHarness.tap(c.get(), "Introductions")
        FeedSteps.click(c.get(), R.id.clear_icon)
        StartHarness.type(c.get(), "Even")
        val shown = StartHarness.describe(StartHarness.showing<GlobalCreationFragment>(c.get())!!.view)
        assertTrue(shown.toString(), shown.any { it.endsWith("Events") } && shown.none { it.endsWith("Quick post") })
        StartHarness.close(c)
    }

    /** Ana's article's edit link opens the web editor on it (the network lets members write articles). */
    @Test
    fun editArticleLink() {
        val c = launchSignedIn()
        StartHarness.store().setNetworkFeature("articles", true)
        StartHarness.store().setNetworkFeature("member_article_creation", true)
        StartHarness.close(c)
        val e = StartHarness.launch("syrino://spaces/156/posts/1005/edit")
        val (url, _) = WebPages.shown(e.get())
        assertTrue(url, url.contains("articles/1005/edit"))
        StartHarness.close(e)
    }

    /** A new member's network feed opens with the bio prompt; its Add bio opens the bio editor, and the bio she saves is stored. */
    @Test
    fun actOnProfilePrompt() {
        val email = StartHarness.newMember("pia")
        val c = launchSignedIn(email = email, password = StartHarness.NEW_PASSWORD)
        assertTrue(allTexts(c.get()).toString(), shows(c, "Tell the community about yourself"))
        StartHarness.tap(c.get(), "Add bio")
        StartHarness.type(c.get(), "Pia", "Test", "Baker and designer")
        c.get().onBackPressed()
        StartHarness.settle(c.get())
        StartHarness.tap(c.get(), "Save")
        assertEquals("Baker and designer", StartHarness.store().member(email)!!["short_bio"].asString)
        StartHarness.close(c)
    }

    /** An advertisement prompt in the network feed (the test's own call puts it there) goes when Ana stops it from its close button; the stand-in keeps her dismissal. */
    @Test
    fun dismissPrompt() {
        val c = launchSignedIn()
        StartHarness.store().setSetting("prompts", listOf(mapOf("id" to "ad-course", "type" to "advertisement", "title" to "Try the Design Course", "text" to "Six weeks of design", "link" to "syrino://spaces/156/spaces/13", "advertisement_id" to "7")))
        StartHarness.close(c)
        val f = StartHarness.launch()
        assertTrue(allTexts(f.get()).toString(), shows(f, "Try the Design Course"))
        FeedSteps.click(f.get(), R.id.ad_dismiss_prompt_button)
        StartHarness.tap(f.get(), StartHarness.screens(f.get()).values.flatten().last { it.equals("Stop showing this", ignoreCase = true) })
        assertFalse(StartHarness.screens(f.get()).toString(), shows(f, "Try the Design Course"))
        assertEquals("[]", StartHarness.api("GET", "spaces/156/prompts").second!!.asJsonObject["items"].toString())
        StartHarness.close(f)
    }

    /** The face explorer in the network feed (the test's own call turns the suggested-members prompt on) offers a member to follow; its Follow stores that Ana follows Hana, and the button turns to Chat. */
    @Test
    fun followFromFaceExplorer() {
        val c = launchSignedIn()
        StartHarness.store().setSetting("prompts", listOf(mapOf("id" to "faces", "type" to "suggested_members", "title" to "Members you may know")))
        StartHarness.close(c)
        val f = StartHarness.launch()
        assertTrue(allTexts(f.get()).toString(), shows(f, "Members you may know") && shows(f, "Hana Host"))
        StartHarness.tap(f.get(), "Follow")
        val following = StartHarness.api("GET", "members/2/following").second.toString()
        assertTrue(following, following.contains("Hana"))
        assertTrue(allTexts(f.get()).toString(), "Chat" in allTexts(f.get()) && "Follow" !in allTexts(f.get()))
        StartHarness.close(f)
        StartHarness.store().setSetting("prompts", emptyList<Any>())
    }

    /** The announcement's link shows the announcement's text. */
    @Test
    fun readAnnouncement() {
        val c = launchSignedIn("syrino://spaces/156/announcements/401")
        assertNotNull(StartHarness.showing<AnnouncementFragment>(c.get()))
        assertTrue(shows(c, "Say hello in the Introductions space!"))
        StartHarness.close(c)
    }

    /** Hana posts in Introductions, which she hosts; the composer asks whether to notify its members, with the stand-in's count, and her Notify is stored with the post. */
    @Test
    fun writePostNotifyingAllMembers() {
        val c = launchSignedIn("syrino://spaces/156/spaces/11/posts/new", "host@syrino.test", "host-pass-1")
        StartHarness.type(c.get(), "Meetup moves to Friday")
        StartHarness.tap(c.get(), "Post")
        val count = StartHarness.api("GET", "spaces/11/notify_all_count").second!!.asJsonObject["notified_count"].asInt
        val dialog = StartHarness.screens(c.get())["NotifyAllFragment"].orEmpty()
        assertTrue(StartHarness.screens(c.get()).toString(), dialog.any { it.endsWith("Notify members") } && "$count" in dialog)
        StartHarness.tap(c.get(), "Notify")
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(600), Regex("Meetup moves to Friday[^{}]*\"notify_all_members\":true").containsMatchIn(feed))
        assertTrue(allTexts(c.get()).toString(), StartHarness.seen(c.get(), "Meetup moves to Friday"))
        StartHarness.close(c)
    }

    /** Ana posts in Events and mentions Ben, who is not in it; the composer warns that he will not be notified, and her Post anyway is stored there and shows. */
    @Test
    fun writePostMentioningMemberOutsideSpace() {
        val c = postMentioning(12, "See you there @Be", "Ben Brooks")
        assertTrue(StartHarness.screens(c.get()).toString(), shows(c, "Ben Brooks will not be notified"))
        StartHarness.tap(c.get(), "Post anyway")
        val stored = StartHarness.api("GET", "spaces/12/feed").second.toString()
        assertTrue(stored.take(600), stored.contains("spaces/156/members/3") && stored.contains(">Ben Brooks</a>"))
        assertTrue(allTexts(c.get()).toString(), StartHarness.seen(c.get(), "See you there Ben Brooks"))
        StartHarness.close(c)
    }

    /** A post of a private space in the network feed says so above it; its tap shows who sees the post in a tip, the screen around the post dimmed. */
    @Test
    fun privateSpacePostTip() {
        val c = launchSignedIn()
        StartHarness.scrolledTexts(c.get()) { "Private" in it }
        StartHarness.tap(c.get(), "Private")
        assertTrue(allTexts(c.get()).toString(), shows(c, "Posted in Design Course"))
        // The tip's window, drawn as the screen draws it, paints the dim around the post.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888))
        StartHarness.showing<TipWithButton>(c.get())!!.dialog!!.window!!.decorView.draw(canvas)
        assertNotNull(shadowOf(canvas).drawnPaint)
        StartHarness.close(c)
    }
}
