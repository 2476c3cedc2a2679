package com.syrino.android.jobs.shell

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.jobs.feed.FeedSteps
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Opening a space: the space's feed tab (ContextualFeedFragment in FlexSpaceFragment's pager) shows the posts the
 * stand-in serves (GET spaces/11/feed). A phone-sized screen (1000dp high) holds the space's header and tabs; the feed scrolls to its posts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SpaceFeedTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** A space's link opens the space on its feed, with the space's posts; a course space's Feed tab shows its posts. */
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

    /**
     * The network feed's filter and sort editor filters and orders the network feed, also while New activity
     * waits, and a pull keeps the filter; a space's polls link shows the space feed filtered to its polls and
     * questions, its simple_posts link to its posts, also in a later start.
     */
    @Test
    fun filterFeedToPolls() {
        // The network feed's filter icon opens the editor with the network's filters and sorts; what is ticked and
        // picked there, then DONE, is what the feed shows, in the sort's order.
        val g = StartHarness.launchSignedIn()
        fun feed() = ShellSteps.texts<GlobalFeedFragment>(g.get()).joinToString("\n")
        // The title's filter icon, or what stands in its place once a filter is set (the count, its pulse): a tap there.
        fun edit(vararg picks: String) {
            fun icon(v: View): View? = if (v is ImageView && v.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.filter_24) v
                else (v as? ViewGroup)?.let { p -> (0 until p.childCount).firstNotNullOfOrNull { icon(p.getChildAt(it)) } }
            StartHarness.click(generateSequence(icon(StartHarness.showing<GlobalFeedFragment>(g.get())!!.requireView())) { it.parent as? View }.first { it.isClickable })
            StartHarness.settle(g.get())
            picks.forEach { StartHarness.tap(g.get(), it) }
            StartHarness.tap(g.get(), "DONE")
        }
        fun above(first: String, second: String) = feed().let { it.indexOf(first) in 0 until it.indexOf(second) }
        edit("Polls and questions")
        assertTrue(feed(), feed().contains("How often do you want meetups?") && !feed().contains("Hi all, I'm Ana"))
        edit("Polls and questions", "Posts", "Oldest")
        assertTrue(feed(), above("Welcome to the community!", "Hi all, I'm Ana") && !feed().contains("How often do you want meetups?"))
        // Cai's posts come in while the feed is open: New activity waits, and a change in the editor shows at once.
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        fun post(text: String) {
            StartHarness.api("POST", "posts", """{"text":"$text","tags":[{"id":11}]}""", cai)
            StartHarness.settle(g.get())
            assertTrue(feed(), "New activity" in StartHarness.allTexts(g.get()) && !feed().contains(text))
        }
        post("Back from the coast")
        edit("Newest")
        assertTrue(feed(), above("Back from the coast", "Hi all, I'm Ana"))
        post("Photos from the coast")
        edit("Clear all")
        assertTrue(feed(), above("Photos from the coast", "Back from the coast") && StartHarness.seen(g.get(), "How often do you want meetups?"))
        // A pull on the polls-only feed, a frame between any two of its steps, shows the poll alone again.
        edit("Polls and questions")
        FeedSteps.pullDown(g.get(), StartHarness.showing<GlobalFeedFragment>(g.get())!!)
        assertTrue(feed(), feed().contains("How often do you want meetups?") && !feed().contains("Back from the coast"))
        StartHarness.close(g)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/polls")
        val shown = ShellSteps.texts<ContextualFeedFragment>(c.get()).joinToString("\n")
        assertTrue(shown, shown.contains("How often do you want meetups?") && !shown.contains("Hi all, I'm Ana"))
        // A pull on the filtered space feed, a frame between any two of the refresh's steps: its list stays in step
        // with the feed that the refresh empties and loads again, and shows the poll alone again.
        FeedSteps.pullDown(c.get(), StartHarness.showing<ContextualFeedFragment>(c.get())!!)
        val pulled = ShellSteps.texts<ContextualFeedFragment>(c.get()).joinToString("\n")
        assertTrue(pulled, pulled.contains("How often do you want meetups?") && !pulled.contains("Hi all, I'm Ana"))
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
