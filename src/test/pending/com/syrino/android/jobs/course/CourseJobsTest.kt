package com.syrino.android.jobs.course

import com.syrino.android.StartHarness
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Course jobs (census 2.H) that wait: for a learner (not the host) the contents screen stays empty (only its button
 * shows), though the stand-in answers the course's contents and progress; the progress card with its menu never shows.
 */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val CONTENTS = "syrino://spaces/156/spaces/13/content"
    }

    /** 2.H-5: where the course allows it, a learner who has done lesson 1 resets her progress from the progress card's menu. */
    @Test
    fun resetProgress() {
        StartHarness.store().setNetworkFeature("allow_reset_toc_progress", true)
        val email = StartHarness.newMember("learner")
        StartHarness.store().payPlan(email, 601, 6011)
        val token = StartHarness.signIn(email, StartHarness.NEW_PASSWORD)
        StartHarness.api("PUT", "posts/1005/progress", token = token)
        val main = StartHarness.launchSignedIn(CONTENTS, email, StartHarness.NEW_PASSWORD).get()
        com.syrino.android.jobs.feed.FeedSteps.click(main, com.syrino.android.R.id.more_menu_button)
        StartHarness.tap(main, StartHarness.screens(main).values.flatten().last { it.contains("RESET", true) }.removePrefix("[link] "))
        StartHarness.tap(main, StartHarness.screens(main).values.flatten().last { it.contains("RESET", true) }.removePrefix("[link] "))
        val progress = StartHarness.api("GET", "courses/13/progress", token = token).second!!.asJsonObject
        assertEquals(0, progress["percentage"].asInt)
    }
}
