/*
 * State read by QuizAnswerComponent. correct defaults to true, so a selected answer shows success
 * colours unless correct is set to false.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class QuizAnswerModel : BaseComponentModel<QuizAnswerModel>() {
    var text: MNString = MNString.EMPTY
    var selected: Boolean = false
    var correct: Boolean = true
}
