package com.syrino.android.jobs.shell

import com.syrino.android.StartHarness
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * 2.B-6, open a space: the space's feed tab (ContextualFeedFragment in FlexSpaceFragment's pager) shows the posts the
 * stand-in serves (GET spaces/11/feed). A phone-sized screen (1000dp high) holds the space's header and tabs; the feed scrolls to its posts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SpaceFeedTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.B-6: a space's link opens the space on its feed, with the space's posts; a course space's Feed tab shows its posts. */
    @Test
    fun openSpace() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11")
        val posts = StartHarness.api("GET", "spaces/11/feed").second!!.asJsonObject.getAsJsonArray("items")
            .mapNotNull { it.asJsonObject.getAsJsonObject("post").get("text")?.asString }
        // Below the who-is-online bar the feed is scrolled to the space's last post.
        assertTrue(StartHarness.screens(c.get()).toString(), posts.isNotEmpty() && StartHarness.seen(c.get(), *posts.toTypedArray()))
        StartHarness.close(c)
        // A course space (Cai's Free Workshop): its first tab reads its content's name, and its Feed tab stays chosen, with its post, once the space's indicators update.
        val w = StartHarness.launchSignedIn("syrino://spaces/156/spaces/14", "cai@syrino.test", "cai-pass-1")
        assertTrue(ShellSteps.texts<FlexSpaceFragment>(w.get()).toString(), "Workshop content" in ShellSteps.texts<FlexSpaceFragment>(w.get()))
        StartHarness.tap(w.get(), "Feed")
        val post = StartHarness.api("GET", "spaces/14/feed").second!!.asJsonObject.getAsJsonArray("items")[0].asJsonObject.getAsJsonObject("post")["text"].asString
        assertTrue(StartHarness.screens(w.get()).toString(), StartHarness.seen(w.get(), post))
        StartHarness.close(w)
    }

    /** 2.C-3: a space's polls link shows the space feed filtered to its polls and questions, its simple_posts link to its posts, also in a later start. */
    @Test
    fun filterFeedToPolls() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/polls")
        val shown = ShellSteps.texts<ContextualFeedFragment>(c.get()).joinToString("\n")
        assertTrue(shown, shown.contains("How often do you want meetups?") && !shown.contains("Hi all, I'm Ana"))
        StartHarness.close(c)
        // A later start in the same process: the posts link shows the posts without the poll, and the polls link the poll alone again.
        for ((link, poll) in listOf("simple_posts" to false, "polls" to true)) {
            val n = StartHarness.launch("syrino://spaces/156/spaces/11/$link")
            val list = ShellSteps.texts<ContextualFeedFragment>(n.get()).joinToString("\n")
            assertTrue(list, list.contains("How often do you want meetups?") == poll && list.contains("Hi all, I'm Ana") != poll)
            StartHarness.close(n)
        }
    }
}
