package com.syrino.android.jobs.shell

import com.syrino.android.StartHarness
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 2.B-6, open a space: waits here because the space's feed tab (ContextualFeedFragment in FlexSpaceFragment's pager)
 * shows no posts yet, while the stand-in serves them (GET spaces/11/feed).
 */
@RunWith(RobolectricTestRunner::class)
class SpaceFeedTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.B-6: a space's link opens the space on its feed, with the space's posts. */
    @Test
    fun openSpace() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11")
        val posts = StartHarness.api("GET", "spaces/11/feed").second!!.asJsonObject.getAsJsonArray("items")
            .mapNotNull { it.asJsonObject.getAsJsonObject("post").get("simple_text")?.asString }
        val shown = ShellSteps.texts<ContextualFeedFragment>(c.get()).joinToString("\n")
        assertTrue(shown, posts.isNotEmpty() && posts.all { it in shown })
        StartHarness.close(c)
    }
}
