/*
 * Shows a finished quiz attempt as a popup screen. It is built from a course, a course item card
 * and attempt data, which the companion's create stores as serializable arguments. The
 * argument-backed properties read those arguments lazily, and the results composite is built from
 * them on first use. onSetupComponents styles and attaches the title, fills the coursework
 * composite's model, sets that composite as the results composite's footer and adds the results
 * composite to the body. Scrolling checks go to the results composite, not the fragment body.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

@StabilityInferred(parameters = 0)
class QuizResultsFragment(
) : FullComponentFragment() {
    /**
     * Lazy, so the bundle is read only after create has set the arguments. Course.EMPTY is passed
     * as the fallback value.
     */
    private val course by lazy { getArgumentSafe(ARG_COURSE, Course.EMPTY as Course<*>) }
    private val courseItemCard by lazy { getArgumentSafe(ARG_COURSE_ITEM, CourseItemCard.empty()) }
    private val attemptData by lazy { getArgumentSafe(ARG_ATTEMPT_DATA, QuizAttemptData()) }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * Forcing this reads all three arguments, and canScrollDown, canScrollUp and onSetupComponents
     * each force it. Whether correct answers are shown comes from the card's post setting.
     */
    private val resultsComposite by lazy {
        QuizResultsComposite(QuizResultsModel.createFromData(
            quizAttemptData = attemptData,
            course = course,
            showCorrectAnswer = courseItemCard.post.showCorrectChoices
        ))
    }

    /**
     * Built eagerly with its own AttemptServiceImpl. Its model is filled in onSetupComponents
     * before it becomes the results footer.
     */
    private val courseworkComposite = CourseworkComposite(CourseworkCompositeModel(AttemptServiceImpl()))

    /**
     * The body itself does not scroll. The two overrides below ask the results composite whether
     * it can.
     */
    override fun canBodyScroll() = false

    override fun canScrollDown(): Boolean = resultsComposite.canScrollDown()

    override fun canScrollUp(): Boolean = resultsComposite.canScrollUp()

    override fun getPrimarySpaceContext(): OwnableSpace = Network.current()

    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sends one view event each time onCreate runs, keyed by the attempt id and the primary
        // space context's id.
        LegacyAnalytics.sendEvent(
            "viewed quiz attempt",
            "view",
            "quiz_attempt",
            attemptData.id.toString(),
            primarySpaceContext.id
        )
    }

    override fun onSetupComponents() {
        titleComponent.apply {
            model.apply {
                toggleBottomDivider(false)
                setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                setCornerStyle(0)
                setPrimaryLeftAsBack()
            }

            attachToFragment(this@QuizResultsFragment)
        }

        // The card and the pass flag are set here, before this composite is handed to the results
        // composite as its footer below.
        courseworkComposite.apply {
            with(model) {
                courseItemCard = this@QuizResultsFragment.courseItemCard
                isQuizResults = true
                isQuizPassed = attemptData.isPassed
            }
        }

        // The coursework composite is attached only as this composite's footer, never added to the
        // body on its own.
        resultsComposite.apply {
            model.footer = this@QuizResultsFragment.courseworkComposite

            addBodyComponent(this)
        }
    }

    /**
     * Starts true. The override below only stores and returns this value.
     */
    private var skipOnBack = true
    override var isSkipOnBack: Boolean
        get() = skipOnBack
        set(isSkipOnBack) {
            this.skipOnBack = isSkipOnBack
        }

    companion object {
        private const val ARG_COURSE = "course"
        private const val ARG_COURSE_ITEM = "course_item"
        private const val ARG_ATTEMPT_DATA = "attempt_data"

        /**
         * Each value is cast to Serializable before it goes into the bundle, so every argument
         * passed here must implement it or the cast throws ClassCastException. A newly constructed
         * fragment has no arguments, so a fresh Bundle is normally created.
         */
        fun create(course: Course<*>, courseItemCard: CourseItemCard, attemptedData: QuizAttemptData): QuizResultsFragment {
            return QuizResultsFragment().apply {
                val args = arguments ?: Bundle()
                linkedMapOf<String, Any>(
                    ARG_COURSE_ITEM to courseItemCard,
                    ARG_ATTEMPT_DATA to attemptedData,
                    ARG_COURSE to course
                ).forEach { (key, value) ->
                    args.putSerializable(key, value as Serializable)
                }

                arguments = args
            }
        }
    }
}
