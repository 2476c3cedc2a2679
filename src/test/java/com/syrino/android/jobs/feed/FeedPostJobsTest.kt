package com.syrino.android.jobs.feed

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.launchSignedIn
import com.syrino.android.StartHarness.tap
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.screens.PostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Feed and posts jobs (census 2.C) on a post's own screen: comments, cheers, the more menu, polls. */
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
        for (row in rows) tap(c.get(), texts(c).last { it.removePrefix("[link] ").startsWith(row, ignoreCase = true) }.removePrefix("[link] "))
    }

    /** 2.C-6: a comment written under a post is stored on it and shows under the post. */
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

    /** 2.C-7: the cheer control on a post stores Ana's cheer, and the post's cheer bar names her. */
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

    /** 2.C-16: a vote in the poll is stored and the poll shows it. */
    @Test
    fun votePoll() {
        val c = launchSignedIn("syrino://spaces/156/posts/1003")
        tap(c.get(), "Weekly")
        val post = api("GET", "posts/1003").second.toString()
        assertTrue(post, post.contains("\"answer_count\":1"))
        assertTrue(texts(c).toString(), shows(c, "1 vote"))
        StartHarness.close(c)
    }

    /** 2.C-13: the more menu's Edit opens Ana's post in the composer; the changed text is stored. */
    @Test
    fun editPost() {
        val c = launchSignedIn("syrino://spaces/156/posts/1002")
        moreMenu(c, "Edit")
        assertNotNull(texts(c).toString(), StartHarness.showing<PostFragment>(c.get()))
        StartHarness.type(c.get(), "Hi all, I'm Ana, a designer in Lisbon now.")
        tap(c.get(), texts(c).last { it.endsWith("Post") || it.endsWith("Save") || it.endsWith("Update") }.substringAfter("] "))
        val post = api("GET", "posts/1002").second.toString()
        assertTrue(post + "\n" + texts(c), post.contains("designer in Lisbon now"))
        StartHarness.close(c)
    }

    /** 2.C-13: the more menu's delete takes Ana's own post away. */
    @Test
    fun deletePost() {
        val c = launchSignedIn()
        val id = api("POST", "posts", """{"text":"A post to delete","tags":[{"id":11}]}""").second!!.asJsonObject["id"].asLong
        StartHarness.close(c)
        val d = StartHarness.launch("syrino://spaces/156/posts/$id")
        moreMenu(d, "More", "Delete")
        assertEquals(texts(d).toString(), 404, api("GET", "posts/$id").first)
        StartHarness.close(d)
    }

    /** 2.C-15: hiding another member's post (the menu's block row) takes it out of Ana's space feed. */
    @Test
    fun hidePost() {
        val c = launchSignedIn("syrino://spaces/156/posts/1001")
        moreMenu(c, "More", "Block")
        val feed = api("GET", "spaces/11/feed").second.toString()
        assertFalse(feed, feed.contains("Welcome to the community!"))
        StartHarness.close(c)
    }
}
