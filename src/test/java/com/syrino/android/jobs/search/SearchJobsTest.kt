package com.syrino.android.jobs.search

import com.syrino.android.StartHarness
import com.syrino.android.features.search.screens.SearchFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search jobs from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** A search link with a term opens Search in Introductions and shows what the stand-in matched, the space under its Space badge. */
    @Test
    fun searchInASpace() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/search?term=workshop")
        val a = c.get()
        assertNotNull(StartHarness.showing<SearchFragment>(a))
        val found = StartHarness.api("GET", "spaces/11/search?term=workshop").second!!.asJsonObject.getAsJsonArray("items")
        assertTrue(found.size() > 0)
        val shown = StartHarness.screens(a)["SearchFragment"]!!
        assertTrue(shown.toString(), shown.any { it.contains("Free Workshop") } && "Space" in shown)
        StartHarness.close(c)
    }

    /** On the Search tab Ana types a term; the network's members and comments that match show, a member beside the network's name for the member's role (Member, Host), a comment under its Comment badge; a comment and an article (a Post) found open their posts. */
    @Test
    fun searchFromSearchTab() {
        val c = StartHarness.launchSignedIn()
        val a = c.get()
        StartHarness.api("POST", "posts/1004/comments", """{"text":"Thanks Ben for the talk"}""")
        StartHarness.api("POST", "posts", """{"type":"article","title":"Reading list","text":"Books we like.","tags":[{"id":11}]}""")
        StartHarness.tapTab(a, "Search")
        StartHarness.type(a, "b")
        StartHarness.type(a, "ben")
        StartHarness.wait(a, 600)
        val shown = StartHarness.screens(a)["SearchFragment"]!!
        for (s in listOf("Ben Brooks", "Thanks Ben for the talk")) assertTrue(shown.toString(), shown.any { it.contains(s) })
        assertTrue(shown.toString(), "Comment" in shown)
        // A member's row reads the member's role under the network's name for it: Ben a Member, Hana the Host.
        assertTrue(shown.toString(), shown.windowed(3).any { it == listOf("Ben Brooks", "Member", "Toronto") })
        StartHarness.type(a, "hana")
        StartHarness.wait(a, 600)
        val host = StartHarness.screens(a)["SearchFragment"]!!
        assertTrue(host.toString(), host.windowed(3).any { it == listOf("Hana Host", "Host", "Berlin") })
        StartHarness.type(a, "ben")
        StartHarness.wait(a, 600)
        StartHarness.tap(a, "Thanks Ben for the talk")
        assertTrue(StartHarness.screens(a).toString(), "[link] Monthly meetup" in StartHarness.screens(a)["PostDetailFragment"].orEmpty())
        a.onBackPressed()
        StartHarness.settle(a)
        StartHarness.type(a, "reading")
        StartHarness.wait(a, 600)
        assertTrue(StartHarness.screens(a).toString(), "Post" in StartHarness.screens(a)["SearchFragment"].orEmpty())
        StartHarness.tap(a, "Reading list")
        assertTrue(StartHarness.screens(a).toString(), "[link] Reading list" in StartHarness.screens(a)["PostDetailFragment"].orEmpty())
        StartHarness.close(c)
    }

    /** Search in a space starts from its highlighted hashtags; tapping hello searches #hello. */
    @Test
    fun highlightedHashtags() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/search")
        val a = c.get()
        val shown = StartHarness.screens(a)["SearchFragment"]!!
        assertTrue(shown.toString(), shown.any { it.contains("Highlighted hashtags") })
        StartHarness.tap(a, "hello")
        val found = StartHarness.screens(a)["SearchFragment"]!!
        assertTrue(found.toString(), found.any { it.contains("a designer from Berlin") })
        StartHarness.close(c)
    }
}
