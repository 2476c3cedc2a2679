package com.syrino.android.jobs.feed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.launchSignedIn
import com.syrino.android.StartHarness.tap
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.cheers.fragments.CheeredByFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Feed and posts jobs on a post's own screen: comments, cheers, the more menu, polls. */
@RunWith(RobolectricTestRunner::class)
class FeedPostJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun texts(c: ActivityController<MainActivity>) = StartHarness.screens(c.get()).values.flatten()

    private fun shows(c: ActivityController<MainActivity>, text: String) = texts(c).any { it.contains(text) }

    /** Opens the post's more menu from its title bar, then the menu row that starts with [row]. */
    private fun moreMenu(c: ActivityController<MainActivity>, vararg rows: String) {
        StartHarness.tapIcon(c.get(), R.drawable.more_24)
        rows.forEach { tapRow(c, it) }
    }

    /** Taps the dialog row that starts with [row] (dialog rows show in capitals). */
    private fun tapRow(c: ActivityController<MainActivity>, row: String) =
        tap(c.get(), texts(c).last { it.removePrefix("[link] ").startsWith(row, ignoreCase = true) }.removePrefix("[link] "))

    /** A comment written under a post is stored on it and shows under the post. */
    @Test
    fun writeComment() {
        val c = launchSignedIn("syrino://spaces/156/posts/1002")
        StartHarness.type(c.get(), "Welcome, Ana!")
        FeedSteps.click(c.get(), R.id.commit_icon_button)
        val comments = api("GET", "posts/1002/comments").second.toString()
        assertTrue(comments, comments.contains("Welcome, Ana!"))
        assertTrue(texts(c).toString(), shows(c, "Welcome, Ana!"))
        StartHarness.close(c)
    }

    /** A comment written under a post whose last comment has a reply shows below that thread, after the reply. */
    @Test
    fun writeCommentAfterThread() {
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val post = api("POST", "posts", """{"text":"Picnic on Sunday","tags":[{"id":11}]}""", hana).second!!.asJsonObject["id"].asLong
        val comment = api("POST", "posts/$post/comments", """{"text":"Who brings the cake?"}""", hana).second!!.asJsonObject["id"].asLong
        api("POST", "posts/$post/comments/$comment/children", """{"text":"Ben brings the cake"}""", StartHarness.signIn("ben@syrino.test", "ben-pass-1"))
        val c = launchSignedIn("syrino://spaces/156/posts/$post")
        assertTrue(texts(c).toString(), StartHarness.seen(c.get(), "Ben brings the cake"))
        StartHarness.type(c.get(), "I bring the plates")
        FeedSteps.click(c.get(), R.id.commit_icon_button)
        assertInOrder(c, "Who brings the cake?", "Ben brings the cake", "I bring the plates")
        StartHarness.close(c)
    }

    /** Ana deletes her last comment from its menu: it leaves the screen and the stand-in; her next comment shows below the post, after the comment left. */
    @Test
    fun deleteLastComment() {
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val post = api("POST", "posts", """{"text":"Bake sale on Friday","tags":[{"id":11}]}""", hana).second!!.asJsonObject["id"].asLong
        api("POST", "posts/$post/comments", """{"text":"Who bakes bread?"}""", hana)
        api("POST", "posts/$post/comments", """{"text":"I bake rolls"}""", StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD))
        val c = launchSignedIn("syrino://spaces/156/posts/$post")
        commentMenu(c, "I bake rolls", "Delete")
        assertFalse(api("GET", "posts/$post/comments").second.toString().contains("I bake rolls"))
        assertFalse(texts(c).toString(), shows(c, "I bake rolls"))
        StartHarness.type(c.get(), "I bake a cake")
        FeedSteps.click(c.get(), R.id.commit_icon_button)
        assertInOrder(c, "Bake sale on Friday", "Who bakes bread?", "I bake a cake")
        StartHarness.close(c)
    }

    /** Ana deletes her reply, then the comment it answered: the comment after them stays on the screen. */
    @Test
    fun deleteReplyThenItsComment() {
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val ana = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        val post = api("POST", "posts", """{"text":"Garden day","tags":[{"id":11}]}""", hana).second!!.asJsonObject["id"].asLong
        val comment = api("POST", "posts/$post/comments", """{"text":"Who has a rake?"}""", ana).second!!.asJsonObject["id"].asLong
        api("POST", "posts/$post/comments/$comment/children", """{"text":"Two rakes here"}""", ana)
        api("POST", "posts/$post/comments", """{"text":"Gloves for all"}""", hana)
        val c = launchSignedIn("syrino://spaces/156/posts/$post")
        commentMenu(c, "Two rakes here", "Delete")
        commentMenu(c, "Who has a rake?", "Delete")
        assertTrue(texts(c).toString(), StartHarness.seen(c.get(), "Gloves for all") && !shows(c, "Who has a rake?"))
        StartHarness.close(c)
    }

    /** Opens the menu of the comment that shows [text] (its options icon), then taps its [row]. */
    private fun commentMenu(c: ActivityController<MainActivity>, text: String, row: String) {
        assertTrue(texts(c).toString(), StartHarness.seen(c.get(), text))
        var at = StartHarness.viewOf(c.get(), text)!!
        while (at.findViewById<View>(R.id.options_icon) == null) at = at.parent as View
        StartHarness.click(at.findViewById(R.id.options_icon))
        StartHarness.settle(c.get())
        tapRow(c, row)
    }

    /** The post's page, read from its top down, shows each of [texts], in that order. */
    private fun assertInOrder(c: ActivityController<MainActivity>, vararg texts: String) {
        fun lists(v: View): List<androidx.recyclerview.widget.RecyclerView> = (if (v is androidx.recyclerview.widget.RecyclerView) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
        StartHarness.roots(c.get()).flatMap { lists(it) }.forEach { it.scrollToPosition(0) }
        StartHarness.settle(c.get())
        val shown = StartHarness.scrolledTexts(c.get()) { s -> s.any { texts.last() in it } }.toList()
        val at = texts.map { t -> shown.indexOfFirst { t in it } }
        assertTrue(shown.toString(), at.all { it >= 0 } && at == at.sorted())
    }

    /** The cheer control on a post stores Ana's cheer, and the post's cheer bar names her. */
    @Test
    fun cheerPost() {
        val c = launchSignedIn("syrino://spaces/156/posts/1001")
        assertFalse(texts(c).toString(), "Ana" in texts(c))
        FeedSteps.click(c.get(), R.id.cheer_button)
        val cheers = api("GET", "posts/1001/cheers").second.toString()
        assertTrue(cheers, cheers.contains("Ana"))
        assertTrue(texts(c).toString(), "Ana" in texts(c))
        StartHarness.close(c)
    }

    /** A vote in the poll is stored, and the poll shows it, with its share of the votes, at once and when opened again. */
    @Test
    fun votePoll() {
        val c = launchSignedIn("syrino://spaces/156/posts/1003")
        tap(c.get(), "Weekly")
        val post = api("GET", "posts/1003").second.toString()
        assertTrue(post, post.contains("\"answer_count\":1"))
        assertTrue(texts(c).toString(), shows(c, "1 vote") && "100%" in texts(c))
        StartHarness.close(c)
        val again = StartHarness.launch("syrino://spaces/156/posts/1003")
        assertTrue(texts(again).toString(), shows(again, "1 vote"))
        assertTrue(texts(again).toString(), "100%" in texts(again) && !shows(again, "%1"))
        StartHarness.close(again)
    }

    /** Ana's vote in Hana's poll on the network feed is refused, its choices having changed meanwhile; after a pull of the feed she votes again, and her vote is stored. */
    @Test
    fun voteAgainAfterRefusedVote() {
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val poll = """{"type":"poll","title":"Tea or juice?","poll_treatment":"list","answer_type":"choice","choices":[{"text":"Tea"},{"text":"Juice"}],"tags":[{"id":11}]}"""
        val id = api("POST", "posts", poll, hana).second!!.asJsonObject["id"].asLong
        val c = launchSignedIn()
        api("PUT", "posts/$id", """{"choices":[{"text":"Tea"},{"text":"Juice"}]}""", hana)
        tap(c.get(), "Tea")
        assertTrue(api("GET", "posts/$id").second.toString().contains("\"answer_count\":0"))
        FeedSteps.pullDown(c.get(), StartHarness.showing<GlobalFeedFragment>(c.get())!!)
        tap(c.get(), "Tea")
        val post = api("GET", "posts/$id").second.toString()
        assertTrue(post, post.contains("\"answer_count\":1"))
        StartHarness.close(c)
    }

    /** The more menu's Edit opens Ana's post in the composer; the changed text is stored, the composer closes on Save, and the post and, after Back, the feed's card show it. */
    @Test
    fun editPost() {
        val c = launchSignedIn("syrino://spaces/156/posts/1002")
        moreMenu(c, "Edit")
        assertNotNull(texts(c).toString(), StartHarness.showing<PostFragment>(c.get()))
        StartHarness.type(c.get(), "Hi all, I'm Ana, a designer in Lisbon now.")
        tap(c.get(), texts(c).last { it.endsWith("Post") || it.endsWith("Save") || it.endsWith("Update") }.substringAfter("] "))
        val post = api("GET", "posts/1002").second.toString()
        assertTrue(post + "\n" + texts(c), post.contains("designer in Lisbon now"))
        assertNull(texts(c).toString(), StartHarness.showing<PostFragment>(c.get()))
        assertTrue(texts(c).toString(), shows(c, "designer in Lisbon now"))
        c.get().onBackPressed()
        StartHarness.settle(c.get())
        assertTrue(texts(c).toString(), StartHarness.seen(c.get(), "designer in Lisbon now"))
        StartHarness.close(c)
    }

    /** The more menu's delete, on Ana's post's screen and on her card in the feed, takes the post away and its card out of the feed. */
    @Test
    fun deletePost() {
        val c = launchSignedIn()
        val id = api("POST", "posts", """{"text":"A post to delete","tags":[{"id":11}]}""").second!!.asJsonObject["id"].asLong
        val card = api("POST", "posts", """{"text":"A card to delete","tags":[{"id":11}]}""").second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val d = StartHarness.launch("syrino://spaces/156/posts/$id")
        moreMenu(d, "More", "Delete")
        assertEquals(texts(d).toString(), 404, api("GET", "posts/$id").first)
        assertFalse(texts(d).toString(), shows(d, "A post to delete"))
        FeedSteps.click(d.get(), R.id.more_button)
        tapRow(d, "More")
        tapRow(d, "Delete")
        assertEquals(texts(d).toString(), 404, api("GET", "posts/$card").first)
        assertFalse(texts(d).toString(), shows(d, "A card to delete"))
        StartHarness.close(d)
    }

    /** Ana's post still processing offers "cancel posting, move to draft" on its feed card; the draft leaves the feed. */
    @Test
    fun movePostBackToDraft() {
        val c = launchSignedIn()
        val id = api("POST", "posts", """{"text":"A post still processing","status":"processing","tags":[{"id":11}]}""").second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val f = StartHarness.launch()
        assertTrue(texts(f).toString(), shows(f, "A post still processing"))
        FeedSteps.click(f.get(), R.id.more_button)
        tapRow(f, "Cancel posting")
        assertTrue(texts(f).toString(), api("GET", "posts/$id").second.toString().contains("\"status\":\"draft\""))
        val feed = api("GET", "spaces/11/feed").second.toString()
        assertFalse(feed, feed.contains("A post still processing"))
        StartHarness.close(f)
        val again = StartHarness.launch()
        assertFalse(texts(again).toString(), shows(again, "A post still processing"))
        StartHarness.close(again)
    }

    /** Hiding Hana's post (the menu's block row) takes it out of Ana's space feed at the stand-in, and its card out of the feed she sees. */
    @Test
    fun hidePost() {
        val c = launchSignedIn()
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val id = api("POST", "posts", """{"text":"A post to hide","tags":[{"id":11}]}""", hana).second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val h = StartHarness.launch("syrino://spaces/156/posts/$id")
        moreMenu(h, "More", "Block")
        val feed = api("GET", "spaces/11/feed").second.toString()
        assertFalse(feed, feed.contains("A post to hide"))
        assertFalse(texts(h).toString(), shows(h, "A post to hide"))
        StartHarness.close(h)
    }

    /** The more menu's Move takes Ana's post to the Events space with its interactions. */
    @Test
    fun movePost() {
        val c = launchSignedIn()
        val id = api("POST", "posts", """{"text":"A post to move","tags":[{"id":11}]}""").second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val m = StartHarness.launch("syrino://spaces/156/posts/$id")
        moreMenu(m, "Move")
        tap(m.get(), "Events")
        tapRow(m, "Keep interactions")
        val events = api("GET", "spaces/12/feed").second.toString()
        assertTrue(texts(m).toString(), events.contains("A post to move"))
        StartHarness.close(m)
    }

    /** "make it better" on the composer's selected text puts the stand-in's improved text in its place. */
    @Test
    fun improveTextWithAi() {
        val c = launchSignedIn()
        StartHarness.store().setNetworkFeature("ai_make_it_better", true)
        StartHarness.close(c)
        val p = StartHarness.launch("syrino://spaces/156/spaces/11/posts/new")
        StartHarness.type(p.get(), "hello   from the composer")
        val field = edits(StartHarness.showing<PostFragment>(p.get())!!.view as ViewGroup).first()
        field.setSelection(0, field.text.length)
        StartHarness.settle(p.get())
        FeedSteps.click(p.get(), R.id.make_it_better_button)
        tapRow(p, "Fix grammar")
        assertTrue(texts(p).toString(), shows(p, "Hello from the composer."))
        StartHarness.close(p)
    }

    /** A long press on the cheer control of a feed card that Hana cheered (the test's own calls) lists who cheered it. */
    @Test
    fun seeWhoCheered() {
        val c = launchSignedIn()
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val id = api("POST", "posts", """{"text":"A post to cheer","tags":[{"id":11}]}""", hana).second!!.asJsonObject["id"].asLong
        api("POST", "posts/$id/cheers", "{}", hana)
        StartHarness.close(c)
        val f = StartHarness.launch()
        assertTrue(texts(f).toString(), shows(f, "A post to cheer"))
        FeedSteps.find(f.get(), R.id.cheer_button).performLongClick()
        StartHarness.settle(f.get())
        val cheered = StartHarness.showing<CheeredByFragment>(f.get())
        assertNotNull(texts(f).toString(), cheered)
        assertTrue(texts(f).toString(), StartHarness.describe(cheered!!.view).any { it.contains("Hana") })
        StartHarness.close(f)
    }

    /** Once Ana has voted in Hana's public poll, a tap on her choice (the poll opened again) lists who answered it; its badge switches to Tea, Hana's answer. */
    @Test
    fun seeWhoAnswered() {
        val c = launchSignedIn()
        val poll = """{"type":"poll","title":"Coffee or tea?","poll_treatment":"list","answer_type":"choice","public_answers":true,"choices":[{"text":"Coffee"},{"text":"Tea"}],"tags":[{"id":11}]}"""
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val made = api("POST", "posts", poll, hana).second!!.asJsonObject
        val id = made["id"].asLong
        api("POST", "posts/$id/answers", """{"choice_id":"${made["choices"].asJsonArray[1].asJsonObject["id"].asLong}"}""", hana)
        StartHarness.close(c)
        val v = StartHarness.launch("syrino://spaces/156/posts/$id")
        StartHarness.tapOn(v.get(), StartHarness.showing<PostDetailFragment>(v.get())!!, "Coffee")
        StartHarness.close(v)
        val p = StartHarness.launch("syrino://spaces/156/posts/$id")
        StartHarness.tapOn(p.get(), StartHarness.showing<PostDetailFragment>(p.get())!!, "Coffee")
        assertNotNull(texts(p).toString(), StartHarness.showing<PublicAnswerersFragment>(p.get()))
        assertTrue(texts(p).toString(), StartHarness.describe(StartHarness.showing<PublicAnswerersFragment>(p.get())!!.view).any { it.contains("Ana") })
        tap(p.get(), "Coffee")
        tap(p.get(), "TEA")
        val tea = StartHarness.describe(StartHarness.showing<PublicAnswerersFragment>(p.get())!!.currentChildFragment!!.view)
        assertTrue(texts(p).toString(), tea.any { it.contains("Hana") } && tea.none { it.contains("Ana") })
        StartHarness.close(p)
    }

    /** Who answered Hana's public poll, in a space that is gone (the stand-in answers 404 for it): the list closes its loading overlay and shows the error; its Okay closes the list. */
    @Test
    fun seeWhoAnsweredInRemovedSpace() {
        StartHarness.store().addPost("""{"id":1093,"type":"poll","creator_id":1,"title":"Lunch or dinner?","poll_treatment":"list","answer_type":"choice","public_answers":true,"choices":[{"id":10931,"text":"Lunch"},{"id":10932,"text":"Dinner"}],"tags":[{"id":99,"type":"FlexSpace","name":"Supper club","is_visible":true}]}""")
        val c = launchSignedIn()
        api("POST", "posts/1093/answers", """{"choice_id":"10931"}""")
        StartHarness.close(c)
        val p = StartHarness.launch("syrino://spaces/156/posts/1093")
        StartHarness.tapOn(p.get(), StartHarness.showing<PostDetailFragment>(p.get())!!, "Lunch")
        assertNull(StartHarness.showing<LoadingDialog.LoadingDialogFragment>(p.get()))
        assertTrue(StartHarness.screens(p.get()).toString(), shows(p, "This has been deleted."))
        tap(p.get(), "OKAY")
        assertNull(StartHarness.screens(p.get()).toString(), StartHarness.showing<PublicAnswerersFragment>(p.get()))
        StartHarness.close(p)
        api("DELETE", "posts/1093", "{}", StartHarness.signIn("host@syrino.test", "host-pass-1")) // Hana takes it down again, so the other jobs' feed starts with their own posts
    }

    /** A feed card's more menu reports Hana's post as spam; the stand-in keeps Ana's report. */
    @Test
    fun reportPostFromFeed() {
        val c = launchSignedIn()
        val id = api("POST", "posts", """{"text":"A post to report","tags":[{"id":11}]}""", StartHarness.signIn("host@syrino.test", "host-pass-1")).second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val f = StartHarness.launch()
        assertTrue(texts(f).toString(), shows(f, "A post to report"))
        FeedSteps.click(f.get(), R.id.more_button)
        tapRow(f, "More")
        tapRow(f, "Report quick post")
        tapRow(f, "It's spam")
        assertEquals(texts(f).toString(), "spam", StartHarness.store().postReport("ana@syrino.test", id))
        assertTrue(texts(f).toString(), shows(f, "Report sent"))
        StartHarness.close(f)
    }

    /** A feed card's more menu saves Hana's post; the stand-in keeps it among Ana's saved posts. */
    @Test
    fun savePostFromFeed() {
        val c = launchSignedIn()
        api("POST", "posts", """{"text":"A post to save","tags":[{"id":11}]}""", StartHarness.signIn("host@syrino.test", "host-pass-1"))
        StartHarness.close(c)
        val f = StartHarness.launch()
        assertTrue(texts(f).toString(), shows(f, "A post to save"))
        FeedSteps.click(f.get(), R.id.more_button)
        tapRow(f, "Save")
        val saved = api("GET", "saved_posts").second.toString()
        assertTrue(texts(f).toString(), saved.contains("A post to save"))
        StartHarness.close(f)
    }

    /** A reply to Hana's comment (the test's own call writes it) is stored under her comment; a reply to Ben's reply starts with his name and a space. */
    @Test
    fun replyToComment() {
        val c = launchSignedIn()
        val comment = api("POST", "posts/1001/comments", """{"text":"Glad you are here"}""", StartHarness.signIn("host@syrino.test", "host-pass-1")).second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val p = StartHarness.launch("syrino://spaces/156/posts/1001")
        // The comment shows below the post, read by scrolling the post's page.
        assertTrue(StartHarness.screens(p.get()).toString(), StartHarness.seen(p.get(), "Glad you are here"))
        tap(p.get(), "Reply")
        assertTrue(texts(p).toString(), shows(p, "Reply to Hana"))
        StartHarness.type(p.get(), "Thank you, Hana!")
        FeedSteps.click(p.get(), R.id.commit_icon_button)
        val replies = api("GET", "posts/1001/replies?parent_comment_id=$comment").second.toString()
        assertTrue(replies, replies.contains("Thank you, Hana!"))
        StartHarness.close(p)
        // Reply on Ben's reply starts with his name and a space, so the words typed next stand apart from it.
        api("POST", "posts/1001/comments/$comment/children", """{"text":"Tea after the meetup?"}""", StartHarness.signIn("ben@syrino.test", "ben-pass-1"))
        val b = StartHarness.launch("syrino://spaces/156/posts/1001")
        assertTrue(StartHarness.screens(b.get()).toString(), StartHarness.seen(b.get(), "Tea after the meetup?"))
        tap(b.get(), "Reply")
        FeedSteps.typeKeys(b.get(), R.id.input_edit, "Mint, please")
        FeedSteps.click(b.get(), R.id.commit_icon_button)
        val toBen = api("GET", "posts/1001/replies?parent_comment_id=$comment").second.toString()
        assertTrue(toBen, toBen.contains(">Ben Brooks</a> Mint, please"))
        StartHarness.close(b)
    }

    /** "@Han" in the comment bar suggests Hana; her pick goes into the comment, which the stand-in keeps with her mention. */
    @Test
    fun mentionMemberInComment() {
        val c = launchSignedIn("syrino://spaces/156/posts/1002")
        FeedSteps.typeKeys(c.get(), R.id.input_edit, "Thanks @Han")
        tap(c.get(), "Hana Host")
        val field = FeedSteps.find(c.get(), R.id.input_edit) as EditText
        assertEquals(texts(c).toString(), "Thanks Hana Host ", field.text.toString())
        FeedSteps.click(c.get(), R.id.commit_icon_button)
        val comments = api("GET", "posts/1002/comments").second.toString()
        assertTrue(comments, comments.contains("spaces/156/members/1") && comments.contains(">Hana Host</a>"))
        assertTrue(texts(c).toString(), shows(c, "Thanks Hana Host"))
        StartHarness.close(c)
    }

    private fun edits(g: ViewGroup): List<EditText> =
        (0 until g.childCount).map { g.getChildAt(it) }.flatMap { if (it is EditText) listOf(it) else if (it is ViewGroup) edits(it) else emptyList() }
}
