/*
 * Fields copied in by QuizResultsComposite. correctChoicesSelected and total fill the score
 * template, and passScore fills the percent template.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

class QuizResultHeaderModel : BaseComponentModel<QuizResultHeaderModel>() {
    var score: Int = 0
    var passScore: Int = 0
    var passOrFail: Boolean = false
    var shouldShowPassCriteria = false
    var correctChoicesSelected = 0
    var total = 0
}
