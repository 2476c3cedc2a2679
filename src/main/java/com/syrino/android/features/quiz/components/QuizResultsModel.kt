/*
 * Turns a QuizAttemptData and its Course into the summary model for a quiz results screen, with
 * title, rounded scores, pass/fail state and one QuizQuestionAnswers per answered question.
 * createFromData fills every field; totalCorrect is counted as a side effect while choices are
 * mapped. Questions with no recorded answer are logged and left out of data.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptStatus
import com.syrino.android.features.quiz.data.QuizQuestion
import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.math.roundToInt
import timber.log.Timber

class QuizResultsModel : BaseComponentModel<QuizResultsModel>() {
  var title = MNString.EMPTY
  var total = 0
  var totalCorrect = 0
  var score = 0
  var passScore = 0
  var passOrFail: Boolean = false
  var shouldShowPassCriteria = false
  var shouldShowCorrectAnswer = true
  var footer: BaseComponent<*, *>? = null
  var data = listOf<QuizQuestionAnswers>()

  companion object {
    fun createFromData(
      quizAttemptData: QuizAttemptData,
      course: Course<*>,
      showCorrectAnswer: Boolean,
    ): QuizResultsModel {
      val model = QuizResultsModel()
      // The course supplies the singular label for its quiz content, which is inserted into the
      // title template.
      val contentType = course.getPostSiloPart("course_quiz", SiloData.SiloPart.SINGULAR)
      model.title = MNString.fromStringRes(R.string.quiz_score_template, contentType)
      // Percentages are rounded to whole numbers, e.g. 66.7 becomes 67.
      model.score = quizAttemptData.correctPercentage.roundToInt()
      model.passScore = quizAttemptData.minimumCorrectPercentage.roundToInt()
      // Only PASSED and FAILED show the pass criteria. passOrFail is set only in these two
      // branches and otherwise keeps its default of false.
      model.shouldShowPassCriteria = when (quizAttemptData.status) {
        QuizAttemptStatus.PASSED -> {
          model.passOrFail = true
          true
        }
        QuizAttemptStatus.FAILED -> {
          model.passOrFail = false
          true
        }
        QuizAttemptStatus.ONGOING,
        QuizAttemptStatus.COMPLETED,
        QuizAttemptStatus.FORCE_CANCELED,
        null -> false
      }
      // Counts every question, including any dropped below for lacking an answer.
      model.total = quizAttemptData.questions.size

      // Returns the choice texts, the index of the last choice flagged correct (null if none) and
      // the index of the choice the user picked (0 if no id matches). For example, choices [A
      // correct, B] with B picked give (["A","B"], 0, 1) and leave totalCorrect unchanged.
      fun Iterable<ChoiceData>.mapToQuizAnswers(answer: UserPollData): Triple<List<String>, Int?, Int> {
        var correctIndex: Int? = null
        var correctChoice = 0
        val choices = this.mapIndexed { index, choiceData ->
          if (choiceData.isCorrect) {
            correctIndex = index
          }
          if (answer.choiceId == choiceData.id) {
            if (choiceData.isCorrect) {
              model.totalCorrect++
            }
            correctChoice = index
          }
          choiceData.text
        }
        return Triple(choices, correctIndex, correctChoice)
      }

      // The answer is matched to the question by postId; a question without a match becomes null,
      // is logged, and is filtered out.
      val quizAnswerData = quizAttemptData.questions.mapIndexedNotNull { index, questionData ->
        val answer = quizAttemptData.answers.withIndex().find {
          it.value.postId == questionData.id
        } ?: return@mapIndexedNotNull null.also { Timber.e("No answer found for question with id ${questionData.id}") }

        // The third value is the user's selected index, which becomes the answer of
        // QuizQuestionAnswers.
        val (choices, correctChoice, choiceData) = questionData.choices.mapToQuizAnswers(answer.value)
        // positionIndex keeps the index in the full question list, so numbering still counts
        // skipped questions.
        val question = QuizQuestion(
          title = questionData.title,
          positionIndex = index,
          choices = choices,
          correctChoice = correctChoice,
          attachment = questionData.toAttachment()
        )
        QuizQuestionAnswers(answer = choiceData, question)
      }
      model.data = quizAnswerData
      model.shouldShowCorrectAnswer = showCorrectAnswer
      return model
    }
  }

}
