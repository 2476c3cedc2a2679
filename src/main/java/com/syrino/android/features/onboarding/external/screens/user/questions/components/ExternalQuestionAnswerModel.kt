/*
 * Holds one question's id, text, required flag and current answer. It relays answer edits and
 * focus events from its view to whichever handlers its owners set.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalQuestionAnswerModel : BaseComponentModel<ExternalQuestionAnswerModel>() {

    var isRequired = false

    // State
    var questionId = -1L
    var questionText = String.empty()
    var answerText = String.empty()

    // Callbacks
    var onAnswerChangedHandler: MNBiConsumer<ExternalQuestionAnswerModel, String>? = null
    var onFocusHandler: MNConsumer<ExternalQuestionAnswerModel>? = null

    fun signalAnswerChanged(text: String) {
        // Stores the text before notifying, so a handler that reads this model already sees the
        // new answer.
        answerText = text
        onAnswerChangedHandler?.accept(this, text)
    }

    fun signalOnFocus() {
        onFocusHandler?.accept(this)
    }

}
