/*
 * Keeps the ordered list of question models shown on the screen, exposes it read-only, and
 * forwards a focused question's position to onFocusChangedHandler.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

class ExternalScreeningQuestionsModel : BaseComponentModel<ExternalScreeningQuestionsModel>() {

    // State
    private val questions = ArrayList<ExternalQuestionAnswerModel>()
    /**
     * Returns the backing list itself typed as List rather than a copy, so it reflects later adds
     * and clears.
     */
    val questionsAndAnswers: List<ExternalQuestionAnswerModel>
        get() = questions

    // Callbacks
    var onFocusChangedHandler: MNBiConsumer<ExternalScreeningQuestionsModel, Int>? = null

    /**
     * Merges by questionId. If an entry with the same id exists, its text, answer and required
     * flag are overwritten in place and its position and handlers are kept; otherwise the question
     * is appended. For example, adding ids 7, 3, 7 leaves two entries, 7 then 3, with the second
     * 7's text.
     */
    fun addQuestion(question: ExternalQuestionAnswerModel) {
        questions
            .firstOrNull { it.questionId == question.questionId }
            ?.apply {
                if (isNotNull()) {
                    Timber.w("Duplicate question found -- overwriting question data")

                    questionText = question.questionText
                    answerText = question.answerText
                    isRequired = question.isRequired
                }
            }
            ?: questions.add(question)
    }

    fun signalOnFocusChanged(position: Int) {
        onFocusChangedHandler?.accept(this, position)
    }

    fun clearQuestions() {
        questions.clear()
    }

}
