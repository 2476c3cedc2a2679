package com.syrino.android.jobs.feed

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.launchSignedIn
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The composer's title in a space with restricted post types, with a stand-in of its own: its space settings stay here. */
@RunWith(RobolectricTestRunner::class)
class PostTypeRestrictedJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /**
     * In a space where only quick posts are on, and only its hosts write them (the test's own call), the composer's
     * title tells Ana which post types she can't create there.
     */
    @Test
    fun postTypesRestrictedInSpace() {
        StartHarness.close(launchSignedIn())
        for ((flag, on) in listOf("feed" to true, "posts" to true, "polls" to false, "events" to false)) StartHarness.store().setSpaceFeature(11, flag, on)
        val c = StartHarness.launch("syrino://spaces/156/spaces/11/posts/new")
        StartHarness.tap(c.get(), "Quick post ▾")
        val shown = StartHarness.screens(c.get())
        assertTrue(shown.toString(), shown.values.flatten().any { it.contains("In Introductions you can't create: Quick post, Question, Event, Article.") })
        StartHarness.close(c)
    }
}
