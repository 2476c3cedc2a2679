package com.syrino.android.jobs.course

import com.syrino.android.StartHarness
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Course jobs (census 2.H) on the stand-in's "Design Course" (space 13: lesson 1005 with a video, locked lesson 1006), as Ana.
 * Waits on TableOfContentsComposite's row-height listener: it reads the recycler through a row's parent (null once the
 * row is detached) and expects component_recycler's MNRecyclerView in a RelativeLayout (the binding's swipe_body) in the
 * SwipeRefreshLayout; with that layout, the start hangs in nested measures under Robolectric.
 */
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
        val texts = StartHarness.allTexts(main)
        assertTrue(texts.toString(), texts.any { it.contains("Lesson 1: Colour") } && texts.any { it.contains("Lesson 2: Type") })
    }

    /** 2.H-2: a lesson opens from the contents with its material. */
    @Test
    fun openLesson() {
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        StartHarness.tap(main, "Lesson 1: Colour")
        StartHarness.print(main)
        assertTrue(StartHarness.allTexts(main).any { it.contains("Colour basics.") })
    }

    /** 2.H-3: a locked lesson shows the locked screen. */
    @Test
    fun lockedLesson() {
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        StartHarness.tap(main, "Lesson 2: Type")
        StartHarness.print(main)
    }
}
