package com.syrino.android.jobs.course

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.jobs.media.MediaSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Course jobs on the stand-in's "Design Course" (space 13: lesson 1005 with a video, locked lesson 1006), as Ana. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val CONTENTS = "syrino://spaces/156/spaces/13/content"
        fun lesson2(locked: Boolean) = """{"id":1006,"type":"article","prompt_type":"course_lesson","completion_criteria":"button","space_id":13,"creator_id":2,"title":"Lesson 2: Type","text":"Type basics.","locked":$locked}"""
    }

    /** The course link shows the course's lessons. */
    @Test
    fun courseContents() {
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        val toc = StartHarness.screens(main)["TableOfContentsFragment"]
        assertTrue(StartHarness.screens(main).toString(), toc!!.any { it.contains("Lesson 1: Colour") } && toc.any { it.contains("Lesson 2: Type") })
    }

    /**
     * A learner opens lesson 1 from the contents and marks it complete: its card offers no more "Mark as complete",
     * the contents tick it, and opening it again keeps it completed at the stand-in. Lesson 2 (opened by the test's own
     * call) offers its own "Mark as complete"; only the course's last lesson (the test's own Lesson 3) says it is the last.
     * A lesson's link opens it too: lesson 1's from the start, and lesson 2's with the course loaded while lesson 2 was
     * still locked, once the stand-in lists it unlocked. Lesson 2's link while it is locked says so, and the links after it open.
     */
    @Test
    fun openLesson() {
        StartHarness.store().addPost(lesson2(locked = true))
        StartHarness.store().addPost("""{"id":1199,"type":"article","prompt_type":"course_lesson","completion_criteria":"button","space_id":13,"creator_id":2,"title":"Lesson 3: Layout","text":"Grids."}""")
        val email = StartHarness.newMember("finisher")
        StartHarness.store().payPlan(email, 601, 6011)
        val token = StartHarness.signIn(email, StartHarness.NEW_PASSWORD)
        fun lesson1() = StartHarness.api("GET", "courses/13/progress", token = token).second!!.asJsonObject["lesson_progress"].asJsonObject["1005"].asInt
        val first = StartHarness.launchSignedIn("syrino://spaces/156/posts/1005", email, StartHarness.NEW_PASSWORD)
        assertTrue(StartHarness.screens(first.get()).toString(), "Mark as complete" in lessonTexts(first.get()))
        DeepLinkManager.handleLink("syrino://spaces/156/posts/1006")
        StartHarness.settle(first.get())
        assertTrue(StartHarness.screens(first.get()).toString(), "[link] This lesson unlocks once you complete the previous lesson." in StartHarness.screens(first.get())["SmallDialog"].orEmpty())
        StartHarness.tap(first.get(), "OKAY")
        StartHarness.close(first)
        val main = StartHarness.launch(CONTENTS).get()
        // The test's own call: lesson 2 unlocks at the stand-in after the contents loaded.
        StartHarness.store().addPost(lesson2(locked = false))
        DeepLinkManager.handleLink("syrino://spaces/156/posts/1006/children")
        StartHarness.settle(main)
        assertTrue(StartHarness.screens(main).toString(), "Mark as complete" in lessonTexts(main))
        main.onBackPressed()
        StartHarness.settle(main)
        assertTrue(finishLesson1(main).toString(), "Mark as complete" !in lessonTexts(main))
        assertEquals(100, lesson1())
        main.onBackPressed()
        StartHarness.settle(main)
        assertTrue(lesson1Ticked(main))
        for ((lesson, last) in listOf("Lesson 1: Colour" to false, "Lesson 2: Type" to false, "Lesson 3: Layout" to true)) {
            StartHarness.tap(main, lesson)
            StartHarness.settleUntil(main) { ("Reached last coursework" in lessonTexts(main)) == last }
            val shown = lessonTexts(main)
            assertTrue(shown.toString(), ("Mark as complete" in shown) == (lesson != "Lesson 1: Colour") && ("Reached last coursework" in shown) == last)
            main.onBackPressed()
            StartHarness.settle(main)
        }
        assertEquals(100, lesson1())
    }

    /** Opens lesson 1 from the contents (its card offers "Mark as complete" and points on to what follows) and marks it complete; returns what it showed before. */
    private fun finishLesson1(main: com.syrino.android.contexts.MainActivity): List<String> {
        StartHarness.tap(main, "Lesson 1: Colour")
        StartHarness.settleUntil(main) { "Reached last coursework" !in lessonTexts(main) }
        val shown = lessonTexts(main)
        assertTrue(shown.toString(), "Mark as complete" in shown && "Reached last coursework" !in shown)
        StartHarness.tap(main, "Mark as complete")
        StartHarness.settleUntil(main) { "Mark as complete" !in lessonTexts(main) }
        return shown
    }

    /** Whether the contents' row of lesson 1 shows its tick. */
    private fun lesson1Ticked(main: com.syrino.android.contexts.MainActivity): Boolean {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val row = views(StartHarness.showing<TableOfContentsFragment>(main)!!.requireView()).filterIsInstance<RecyclerView>().flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
            .first { r -> views(r).any { it is android.widget.TextView && it.text.toString() == "Lesson 1: Colour" } }
        return views(row).any { it is android.widget.ImageView && it.isShown && it.drawable?.let { d -> shadowOf(d).createdFromResId } == com.syrino.android.R.drawable.check_16 }
    }

    /** What the open lesson shows, its list scrolled down to its card. */
    private fun lessonTexts(main: com.syrino.android.contexts.MainActivity): List<String> {
        StartHarness.scrolledTexts(main)
        return StartHarness.screens(main)["PostDetailFragment"].orEmpty()
    }

    /** A locked lesson tapped by a learner whose current lesson is lesson 1 says so (lesson 1 doesn't open), and "Okay" leaves her on the contents. */
    @Test
    fun lockedLesson() {
        // The test's own call: lesson 2 is locked (another test may have opened it).
        StartHarness.store().addPost(lesson2(locked = true))
        val email = StartHarness.newMember("locked")
        StartHarness.store().payPlan(email, 601, 6011)
        val main = StartHarness.launchSignedIn(CONTENTS, email, StartHarness.NEW_PASSWORD).get()
        StartHarness.tap(main, "Lesson 2: Type")
        assertTrue(StartHarness.screens(main).toString(), "This lesson unlocks once you complete the previous lesson." in StartHarness.screens(main).values.flatten().map { it.removePrefix("[link] ") })
        StartHarness.tap(main, "OKAY")
        assertNotNull(StartHarness.showing<TableOfContentsFragment>(main))
        assertTrue(StartHarness.screens(main).toString(), "This lesson unlocks once you complete the previous lesson." !in StartHarness.screens(main).values.flatten().map { it.removePrefix("[link] ") } && "PostDetailFragment" !in StartHarness.screens(main))
    }

    /** A video block in a lesson's article opens the player when tapped; the player reports to the stand-in how far it was watched. */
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

    /** Where the course allows it (its allow_reset_toc_progress), a learner who has just done lesson 1 resets her progress from the progress card's menu. */
    @Test
    fun resetProgress() {
        StartHarness.store().setSpaceFeature(13, "allow_reset_toc_progress", true)
        val email = StartHarness.newMember("learner")
        StartHarness.store().payPlan(email, 601, 6011)
        val token = StartHarness.signIn(email, StartHarness.NEW_PASSWORD)
        val main = StartHarness.launchSignedIn(CONTENTS, email, StartHarness.NEW_PASSWORD).get()
        finishLesson1(main)
        main.onBackPressed()
        StartHarness.settle(main)
        // What the progress card's bar shows (at 0% the card shows none).
        fun bar() = StartHarness.showing<TableOfContentsFragment>(main)!!.requireView().findViewById<android.widget.ProgressBar>(com.syrino.android.R.id.progress_bar).let { if (it.isShown) it.progress else 0 }
        assertTrue(lesson1Ticked(main) && bar() > 0)
        com.syrino.android.jobs.feed.FeedSteps.click(main, com.syrino.android.R.id.more_menu_button)
        StartHarness.tap(main, "RESET PROGRESS")
        assertTrue(StartHarness.screens(main).toString(), "[link] Your course and quiz progress will be reset." in StartHarness.screens(main)["SmallDialog"]!!)
        StartHarness.tapOn(main, StartHarness.showing<com.syrino.android.ui.dialogs.SmallDialogFragment>(main)!!, "RESET PROGRESS")
        assertNotNull(StartHarness.showing<TableOfContentsFragment>(main))
        assertNull(StartHarness.screens(main).toString(), StartHarness.showing<com.syrino.android.ui.dialogs.SmallDialogFragment>(main))
        val progress = StartHarness.api("GET", "courses/13/progress", token = token).second!!.asJsonObject
        assertEquals(0, progress["percentage"].asInt)
        // Without a restart: the contents tick nothing, the progress card shows 0%, and lesson 1 offers "Mark as complete" again.
        assertTrue(!lesson1Ticked(main) && bar() == 0)
        StartHarness.tap(main, "Lesson 1: Colour")
        StartHarness.settleUntil(main) { "Mark as complete" in lessonTexts(main) }
        assertTrue(lessonTexts(main).toString(), "Mark as complete" in lessonTexts(main))
    }

    /** A learner opens the course's quiz from the contents, starts it from its card, answers its two questions, submits, and sees her score; the stand-in holds the scored attempt. */
    @Test
    fun takeQuiz() {
        val store = StartHarness.store()
        store.addPost("""{"id":1102,"type":"poll","space_id":13,"creator_id":2,"title":"Which colour is warm?","poll_treatment":"list","answer_type":"choice","choices":[{"id":11021,"text":"Red"},{"id":11022,"text":"Blue"}],"correct_choice_id":11021}""")
        store.addPost("""{"id":1103,"type":"poll","space_id":13,"creator_id":2,"title":"Which typeface has serifs?","poll_treatment":"list","answer_type":"choice","choices":[{"id":11031,"text":"Times"},{"id":11032,"text":"Arial"}],"correct_choice_id":11031}""")
        store.addPost("""{"id":1101,"type":"article","prompt_type":"course_quiz","space_id":13,"creator_id":2,"title":"Quiz: Colour and type","text":"Two questions.","quiz_question_ids":[1102,1103],"completion_criteria":"minimum_correct_percentage","minimum_correct_percentage":50}""")
        val email = StartHarness.newMember("quizzer")
        store.payPlan(email, 601, 6011)
        val main = StartHarness.launchSignedIn(CONTENTS, email, StartHarness.NEW_PASSWORD).get()
        // A screen's list shows what fits: scroll it down as a finger would.
        fun lists(v: View): List<RecyclerView> = (if (v is RecyclerView && v.parent !is androidx.viewpager2.widget.ViewPager2) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
        fun scrollDown(screen: androidx.fragment.app.Fragment) { lists(screen.requireView()).forEach { l -> l.adapter?.let { l.scrollToPosition(it.itemCount - 1) } }; StartHarness.settle(main) }
        scrollDown(StartHarness.showing<TableOfContentsFragment>(main)!!)
        StartHarness.tap(main, "Quiz: Colour and type")
        scrollDown(StartHarness.showing<com.syrino.android.features.feed.screens.PostDetailFragment>(main)!!)
        StartHarness.tap(main, "Start")
        StartHarness.tap(main, "Red")
        StartHarness.tap(main, "Continue")
        StartHarness.tap(main, "Arial")
        StartHarness.tap(main, "Submit")
        StartHarness.tap(main, "Yes")
        val results = StartHarness.screens(main)["QuizResultsFragment"]
        assertTrue(StartHarness.screens(main).toString(), "[link] You scored 50: 1 of 2 correct" in results!!)
        val attempt = StartHarness.api("GET", "posts/1101/quiz_attempts/latest", token = StartHarness.signIn(email, StartHarness.NEW_PASSWORD)).second!!.asJsonObject
        assertEquals(attempt.toString(), "passed", attempt["status"].asString)
        assertEquals(attempt.toString(), 2, attempt["answers"].asJsonArray.size())
    }

    /** The course overview names its instructors (the test's own call gives it Ana and Hana); tapping its attribution row opens their list, as the stand-in gives it. */
    @Test
    fun courseInstructorsList() {
        StartHarness.store().addPost("""{"id":1100,"type":"article","prompt_type":"course_overview","space_id":13,"creator_id":2,"title":"Welcome to Design","text":"What the course covers.","instructor_ids":[2,1]}""")
        StartHarness.store().setSpace(13, "course_overview_id", 1100)
        val main = StartHarness.launchSignedIn(CONTENTS).get()
        StartHarness.scrolledTexts(main) { shown -> shown.any { it.endsWith("Welcome to Design") } }
        StartHarness.tap(main, "Welcome to Design")
        // The names are the attribution row's title, which takes its own taps: Ana taps the row beside them.
        fun names(v: View): View? = if (v is android.widget.TextView && v.text.toString() == "Ana Alves & Hana Host") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { names(g.getChildAt(it)) } }
        StartHarness.click(names(StartHarness.showing<com.syrino.android.features.course.screens.CourseContentFragment>(main)!!.requireView())!!.parent as View)
        StartHarness.settle(main)
        val listed = StartHarness.api("GET", "posts/1100/instructors").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject["name"].asString }
        assertEquals(listOf("Ana Alves", "Hana Host"), listed)
        val shown = StartHarness.screens(main)["GeneralMembersListFragment"].orEmpty().map { it.removePrefix("[link] ") }
        assertTrue(StartHarness.screens(main).toString(), "Instructors" in shown && shown.containsAll(listed))
    }
}
