/*
 * Keeps the state of a course item card (a lesson or quiz) and runs its server calls: the
 * next-lesson lookup, progress marking and quiz attempt fetches. Every request and derived flag
 * reads its ids from courseItemCard, so that card must be assigned before any call. It defaults to
 * CourseItemCard.empty(). Callback-based calls write their results into fields (nextPost,
 * hasSentVisitedCompletionToServer) before running onSuccess. On failure they store a retry action
 * in pendingErrorClickListener before running onError. The derived properties recompute on every
 * read from the card, the course and the space looked up by owningSpaceId.
 */
package com.syrino.android.features.feed.components.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.asFlexSpace
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.services.AttemptsService
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CourseworkCompositeModel(private val attemptsService: AttemptsService) :
    BaseComponentModel<CourseworkCompositeModel>() {
    var shouldFetchNextLesson = false
    var isVideoCompleted = false
    var isQuizResults = false
    var isQuizPassed = false
    /**
     * Set only by a successful "completed" progress call, and it never resets to false inside this
     * class; isCompleted treats it as completion even when the course does not report the post
     * completed.
     */
    var hasSentVisitedCompletionToServer = false
    var quizUpdatedAlertViewed = false
    /**
     * Holds only the retry action from the most recent failed request; each later failure
     * overwrites it.
     */
    var pendingErrorClickListener: MNAction? = null
    /**
     * Starts as an empty PostData and is replaced only by a successful fetchNextLesson, so
     * openNextPost before that selects the empty post's id.
     */
    var nextPost = PostData()

    var courseItemCard = CourseItemCard.empty()

    /**
     * Falls back to Course.EMPTY when the space is not a flex space or has no course feature, so
     * callers never need a null check.
     */
    fun getCourse(): Course<*> {
        return space.asFlexSpace()?.courseFeature ?: Course.EMPTY
    }

    suspend fun fetchLatestQuizAttempt(): SimpleResult<QuizAttemptThinData, CommandError> {
        return attemptsService.fetchLatestAttempt(courseItemCard.owningSpaceId, courseItemCard.postId)
    }

    /**
     * The success branch stores posts.next before running onSuccess, so the callback already sees
     * the new nextPost.
     */
    fun fetchNextLesson(handler: SubscriptionHandler,
                        onSuccess: MNAction,
                        onError: MNAction = RxUtil.getEmptyAction()) {
        NetworkPresenter.getMorePosts(handler,
            courseItemCard.postId,
            { posts ->
                nextPost = posts.next
                onSuccess.run()
            },
            {
                // Lets the error state retry the same request
                pendingErrorClickListener = MNAction { fetchNextLesson(handler, onSuccess, onError) }
                onError.run()
            }
        )
    }

    suspend fun fetchQuizAttempt(attemptId: Long): SimpleResult<QuizAttemptData, CommandError> {
        return attemptsService.fetchAttempt(courseItemCard.owningSpaceId, courseItemCard.postId, attemptId)
    }

    fun updatePostCompletionStatus(handler: SubscriptionHandler,
                                   completed: Boolean,
                                   onSuccess: MNAction,
                                   onError: MNAction) {
        // Sends "completed" when completed is true and "viewed" otherwise, for this card's post
        // id.
        getCourse().markProgress(
            handler,
            courseItemCard.postId,
            if (completed) "completed" else "viewed",
            {
                // OR-ed: a successful "viewed" call keeps an earlier "completed" in place.
                hasSentVisitedCompletionToServer = hasSentVisitedCompletionToServer || completed
                onSuccess.run()
            },
            {
                // Lets the error state retry the same request
                pendingErrorClickListener = MNAction {
                    updatePostCompletionStatus(handler, completed, onSuccess, onError)
                }
                onError.run()
            }
        )
    }

    /**
     * Opens the quiz; a null attempt starts a fresh one, any other attempt is continued.
     */
    fun launchQuiz(attempt: QuizAttemptThinData?) {
        QuizFragment.create(courseItemCard, attempt ?: QuizAttemptThinData()).show()
    }

    fun openNextPost() {
        // Selects the post whose id fetchNextLesson stored and navigates with a spinner shown.
        ContentController.selectPostId(nextPost.id)
            .withSpinner(true)
            .go()
    }

    val siloName: String
        get() = getCourse().getPostSiloPart(courseItemCard.post.promptType, SiloData.SiloPart.SINGULAR)
    val shouldPopulateActionCard: Boolean
        get() = isHost || isQuiz || courseItemCard.hasCompletionCriteria("visited", "button", "video")
    val shouldShowPassCriteria: Boolean
        get() = !isQuizResults && isQuiz &&
            courseItemCard.hasCompletionCriteria("minimum_correct_percentage") &&
            courseItemCard.post.minimumCorrectPercentage != -1F
    val shouldShowDivider: Boolean
        get() = isQuiz || (!isCompleted && "button" == courseItemCard.completionCriteria)
    val isQuiz: Boolean
        get() = courseItemCard.isCourseQuiz
    val isCompleted: Boolean
        get() = isHost ||
            (courseItemCard.isCourseItem() && getCourse().isCompleted(courseItemCard.postId)) ||
            hasSentVisitedCompletionToServer
    val quizQuestionIds: List<Long>
        get() = courseItemCard.quizQuestionIds
    val courseId: Long
        get() = courseItemCard.owningSpaceId
    val space: OwnableSpace
        get() = OwnableSpace.get(courseItemCard.owningSpaceId)
    val isHost: Boolean
        get() = space.isHostOrModerator
}
