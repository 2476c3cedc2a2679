package com.syrino.android.jobs.course

import com.syrino.android.StartHarness
import com.syrino.android.features.course.screens.TableOfContentsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Course jobs (census 2.H) on the stand-in's "Design Course" (space 13: lesson 1005 with a video, locked lesson 1006), as Ana. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val CONTENTS = "syrino://spaces/156/spaces/13/content"
    }

    /** 2.H-1: the course link shows the course's lessons. */
    @Test
    fun courseContents() {
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        val toc = StartHarness.screens(main)["TableOfContentsFragment"]
        assertTrue(StartHarness.screens(main).toString(), toc!!.any { it.contains("Lesson 1: Colour") } && toc.any { it.contains("Lesson 2: Type") })
    }

    /** 2.H-2: a lesson opens from the contents. */
    @Test
    fun openLesson() {
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        StartHarness.tap(main, "Lesson 1: Colour")
        val lesson = StartHarness.screens(main)["PostDetailFragment"]
        assertTrue(StartHarness.screens(main).toString(), lesson!!.any { it.contains("Lesson 1: Colour") })
    }

    /** 2.H-3: a locked lesson says so, and "Okay" leaves Ana on the contents. */
    @Test
    fun lockedLesson() {
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        StartHarness.tap(main, "Lesson 2: Type")
        assertTrue(StartHarness.screens(main).toString(), "This item is locked" in StartHarness.screens(main).values.flatten().map { it.removePrefix("[link] ") })
        StartHarness.tap(main, "OKAY")
        assertNotNull(StartHarness.showing<TableOfContentsFragment>(main))
        assertTrue("This item is locked" !in StartHarness.screens(main).values.flatten().map { it.removePrefix("[link] ") })
    }

    /** 2.H-5: where the course allows it (its allow_reset_toc_progress), a learner who has done lesson 1 resets her progress from the progress card's menu. */
    @Test
    fun resetProgress() {
        StartHarness.store().setSpaceFeature(13, "allow_reset_toc_progress", true)
        val email = StartHarness.newMember("learner")
        StartHarness.store().payPlan(email, 601, 6011)
        val token = StartHarness.signIn(email, StartHarness.NEW_PASSWORD)
        StartHarness.api("PUT", "posts/1005/progress", token = token)
        val main = StartHarness.launchSignedIn(CONTENTS, email, StartHarness.NEW_PASSWORD).get()
        com.syrino.android.jobs.feed.FeedSteps.click(main, com.syrino.android.R.id.more_menu_button)
        StartHarness.tap(main, "RESET PROGRESS")
        assertTrue(StartHarness.screens(main).toString(), "[link] Your course and quiz progress will be reset." in StartHarness.screens(main)["SmallDialog"]!!)
        StartHarness.tapOn(main, StartHarness.showing<com.syrino.android.ui.dialogs.SmallDialogFragment>(main)!!, "RESET PROGRESS")
        assertNotNull(StartHarness.showing<TableOfContentsFragment>(main))
        val progress = StartHarness.api("GET", "courses/13/progress", token = token).second!!.asJsonObject
        assertEquals(0, progress["percentage"].asInt)
    }
}
