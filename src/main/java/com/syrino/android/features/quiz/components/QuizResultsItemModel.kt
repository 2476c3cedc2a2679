/*
 * Holds the display data for one results row and copies it from a QuizQuestionAnswers record.
 * Choice positions are indices into the choices list, and the correct one is null when unknown.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class QuizResultsItemModel : BaseComponentModel<QuizResultsItemModel>() {
  var position = 0
  var total = 0
  var selectedChoice = 0
  var correctChoice: Int? = null
  var correctChoiceTitle = String.empty()
  var title = String.empty()
  var showCorrectAnswer: Boolean = true
  var attachment: BaseAttachment = EmptyAttachment()
  var choices: List<String> = emptyList()

  /**
   * Copies every displayed field in one call, so a reused model takes nothing from the question it
   * showed before.
   */
  fun updateFromData(
    quizAnswer: QuizQuestionAnswers,
    quizSize: Int,
    shouldShowCorrectAnswer: Boolean,
  ) {
    attachment = quizAnswer.question.attachment
    title = quizAnswer.question.title
    correctChoice = quizAnswer.question.correctChoice
    // Empty when no correct index exists or the index falls outside the choices list.
    correctChoiceTitle = quizAnswer.question.correctChoice
      ?.let { quizAnswer.question.choices.getOrNull(it) }
      ?: String.empty()
    selectedChoice = quizAnswer.answer
    choices = quizAnswer.question.choices
    // positionIndex is zero-based, so the first question shows as 1.
    position = quizAnswer.question.positionIndex + 1
    total = quizSize
    showCorrectAnswer = shouldShowCorrectAnswer
  }
}
