package com.syrino.android.jobs.course

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.syrino.android.StartHarness
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.jobs.media.MediaSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    /** 2.H-4: a video block in a lesson's article opens the player when tapped; the player reports to the stand-in how far it was watched. */
    @Test
    fun watchLessonVideo() {
        val token = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        // The player counts whole seconds: a clip of 1.3 s.
        val video = MediaSteps.videoAsset(token, 13, MediaSteps.clip(28672))
        StartHarness.api("PUT", "posts/1005", """{"text":"<p>Colour basics.</p><a class=\"mighty-video\" data-video-id=\"1\" type=\"video/mighty\" data-external-asset-id=\"$video\" href=\"videos/$video\"><img></a>"}""", token)
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        StartHarness.tap(main, "Lesson 1: Colour")
        // A web view runs no script here: the tap hands the block to the page's bridge as the article's click script does.
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { webViews((v as ViewGroup).getChildAt(it)) }
        val page = shadowOf(StartHarness.roots(main).flatMap(::webViews).last { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("mighty-video") == true })
        val block = org.jsoup.Jsoup.parse(page.lastLoadDataWithBaseURL.data, page.lastLoadDataWithBaseURL.baseUrl).selectFirst("a.mighty-video")!!
        val bridge = page.getJavascriptInterface("MBAndroid")
        bridge.javaClass.getMethod("openVideo", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"video_id":"${block.attr("data-video-id")}","external_asset_id":"${block.attr("data-external-asset-id")}","url":"${block.absUrl("href")}","type":"${block.attr("type")}"}""")
        StartHarness.settle(main)
        val media = MediaSteps.playStartedVideo(main)
        StartHarness.settle(media.get())
        val progress = StartHarness.api("GET", "posts/1005/video_progress", token = token).second.toString()
        assertTrue(progress, "\"video_tracking_id\":1," in progress && "\"percentage_watched\":100" in progress)
        media.pause().stop().destroy()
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
