/*
 * Holds the state of one quiz run: the quiz card, the answers the user has picked keyed by
 * question id, and a LiveData flag for whether they may continue. Question positions index into
 * quizData.quizQuestionIds, so quizData must be assigned before any position-based call, and the
 * space, course and silo name are derived from it again on each read. Questions load through the
 * use case, answers are sent one at a time through AnswerService, and the finished attempt goes to
 * AttemptsService under the quiz card's post id.
 */
package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.services.AnswerService
import com.syrino.android.features.quiz.services.AttemptsService
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCase
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class QuizViewModel(
    private val getQuestionDataUseCase: GetQuestionDataUseCase,
    private val answerService: AnswerService,
    private val attemptService: AttemptsService
) : ViewModel() {

    private val _canContinue = MutableLiveData<Boolean>()

    /**
     * Holds answers that are picked and not rolled back, keyed by question id; the presence of an
     * entry is what hasAnswer and the back-press check test.
     */
    private val _localAnswers: MutableMap<Long, String> = mutableMapOf()
    /**
     * Exposes the same mutable map, so outside callers can add or change the answers that
     * saveAnswer later reads.
     */
    val localAnswers: MutableMap<Long, String>
        get() = _localAnswers

    /**
     * Starts as an empty card; the question ids, post id and owning space all come from whichever
     * card is assigned here.
     */
    var quizData: CourseItemCard = CourseItemCard.empty()

    val course: Course<*>
        get() = space.courseFeature

    var onAnswerSelectedHandler: MNAction? = null

    val canContinue: LiveData<Boolean>
        get() = _canContinue

    val space: FlexSpace
        get() = FlexSpace.get(quizData.owningSpaceId)

    val quizQuestionIds: List<Long>
        get() = quizData.quizQuestionIds

    val quizQuestionCount: Int
        get() = quizQuestionIds.size

    val siloName: String
        get() = course.getPostSiloPart(quizData.post.promptType, SiloData.SiloPart.SINGULAR)

    /**
     * Throws if the position is outside quizQuestionIds; a question with no stored answer gives
     * the empty string.
     */
    fun getAnswer(questionPosition: Int): String {
        val questionId = quizQuestionIds[questionPosition]
        return _localAnswers.get(questionId) ?: String.empty()
    }

    /**
     * An empty id list returns a logged generic failure instead of indexing, but a non-empty list
     * still throws for an out-of-range position.
     */
    suspend fun getQuestionData(position: Int): SimpleResult<CourseItemCard, CommandError> {
        if (quizQuestionIds.isEmpty()) {
            val result = CompletableDeferred<SimpleResult<CourseItemCard, CommandError>>()
            Timber.e(Throwable("No quiz questions found"))
            result.complete(SimpleResult.Failure(CommandError.genericError()))
            return result.await()
        }

        val questionId = quizQuestionIds[position]
        return getQuestionDataUseCase(questionId)
    }

    /**
     * Forgets the local answer of the question at questionPosition.
     */
    fun rollbackAnswer(questionPosition: Int) {
        _localAnswers.remove(quizQuestionIds[questionPosition])
    }

    /**
     * A null id counts as unanswered.
     */
    fun hasAnswer(questionId: Long?): Boolean {
        return if (questionId != null) {
            _localAnswers.containsKey(questionId)
        } else {
            false
        }
    }

    /**
     * Clears the answers and the handler but leaves quizData and the current canContinue value
     * unchanged.
     */
    fun reset() {
        _localAnswers.clear()
        onAnswerSelectedHandler = null
    }

    /**
     * True once at least one answer is held locally, regardless of whether it was saved.
     */
    fun shouldShowAlertOnBackPress(): Boolean {
        return localAnswers.isNotEmpty()
    }

    suspend fun saveAnswer(
        position: Int,
        includeQuizAttempt: Boolean
    ): SimpleResult<AnswerData, CommandError> {
        val result = CompletableDeferred<SimpleResult<AnswerData, CommandError>>()
        // With no stored answer for this position, the empty string is sent as the choice id.
        val answer = getAnswer(position)
        val answerBody = ChoiceBodyData()
        answerBody.id = answer
        val questionId = quizQuestionIds[position]
        // includeQuizAttempt is passed to submitAnswer unchanged, and either outcome is copied
        // into the deferred as is.
        when (val response = answerService.submitAnswer(questionId, answerBody, includeQuizAttempt)) {
            is SimpleResult.Success -> {
                result.complete(SimpleResult.Success(response.data))
            }
            is SimpleResult.Failure -> {
                result.complete(SimpleResult.Failure(response.error))
            }
        }

        return result.await()
    }

    suspend fun submitQuizAttempt(attemptData: QuizAttemptThinData): SimpleResult<QuizAttemptData, CommandError> {
        val result = CompletableDeferred<SimpleResult<QuizAttemptData, CommandError>>()
        // The attempt is filed under the quiz card's post id, not under any question id.
        val postId = quizData.postId
        when (val response = attemptService.submitAttempt(postId, attemptData)) {
            is SimpleResult.Success -> {
                result.complete(SimpleResult.Success(response.data))
            }
            is SimpleResult.Failure -> {
                result.complete(SimpleResult.Failure(response.error))
            }
        }
        return result.await()
    }

    fun toggleUserCanContinue(canContinue: Boolean) {
        // Setting value directly must happen on the main thread, as LiveData requires.
        _canContinue.value = canContinue
    }

    class Factory(
        private val getQuestionDataUseCase: GetQuestionDataUseCase,
        private val answerService: AnswerService,
        private val attemptService: AttemptsService
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only an exact class match is accepted; any other ViewModel class, subclasses
            // included, throws.
            if (modelClass == QuizViewModel::class.java) {
                return QuizViewModel(getQuestionDataUseCase, answerService, attemptService) as T
            } else {
                throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
        }

    }

}
