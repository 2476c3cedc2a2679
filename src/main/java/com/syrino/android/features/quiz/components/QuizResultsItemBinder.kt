/*
 * Binds every QuizQuestionAnswers item to a new QuizResultsItemComponent. At each bind it reads
 * the question count and whether to reveal correct answers from the owning composite's model.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class QuizResultsItemBinder(
    private val composite: QuizResultsComposite
): ComponentBinder<QuizQuestionAnswers> {
    /**
     * Always returns true, so this binder accepts every QuizQuestionAnswers item it is offered.
     */
    override fun canBind(data: QuizQuestionAnswers): Boolean = true

    override fun createComponent(): BaseComponent<*, *> = QuizResultsItemComponent(QuizResultsItemModel())

    /**
     * quizSize is the total number of questions in data, the same for every item, not this
     * item's position.
     */
    override fun populateComponent(component: BaseComponent<*, *>, data: QuizQuestionAnswers) {
        (component as QuizResultsItemComponent).model.updateFromData(
            quizAnswer = data,
            quizSize = composite.model.data.count(),
            shouldShowCorrectAnswer = composite.model.shouldShowCorrectAnswer
        )
    }
}
