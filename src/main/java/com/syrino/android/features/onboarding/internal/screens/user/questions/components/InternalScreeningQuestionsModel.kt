/*
 * Keeps the ordered list of question models, with at most one entry per question id, and forwards
 * focus positions to its listener.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

class InternalScreeningQuestionsModel : BaseComponentModel<InternalScreeningQuestionsModel>() {
    private val questionsMap = ArrayList<InternalQuestionAnswerModel>()
    var onFocusChangedHandler: MNBiConsumer<InternalScreeningQuestionsModel, Int>? = null

    fun addQuestion(question: InternalQuestionAnswerModel) {
        // A duplicate id updates the existing entry in place, copying only the text, answer and
        // required flag. The new model and its listeners are dropped. Adding id 7 twice therefore
        // leaves one entry with the second text.
        questionsMap.find { it.questionId == question.questionId }
            ?.let {
                Timber.w("Duplicate question found -- overwriting question data")
                with (it) {
                    questionText = question.questionText
                    answerText = question.answerText
                    isRequired = question.isRequired
                }
            } ?: questionsMap.add(question)
    }

    fun signalOnFocusChanged(position: Int) {
        onFocusChangedHandler?.accept(this, position)
    }

    fun clearQuestions() {
        questionsMap.clear()
    }

    /**
     * This returns the live backing list, not a copy.
     */
    fun getQuestionsAndAnswers(): List<InternalQuestionAnswerModel> = questionsMap
}
