/*
 * Holds one question's id, text, answer and required flag, plus two optional listeners. The
 * composite calls the signal methods, which update the state and notify whichever listeners the
 * parent models have set.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class InternalQuestionAnswerModel : BaseComponentModel<InternalQuestionAnswerModel>() {
    /**
     * The id stays at -1 until refresh assigns the real one.
     */
    var questionId = -1L
    var questionText = String.empty()
    var answerText = String.empty()
    var isRequired = false
    var onFocusHandler: MNConsumer<InternalQuestionAnswerModel>? = null
    var onAnswerChangedHandler: MNBiConsumer<InternalQuestionAnswerModel, String>? = null

    fun signalAnswerChanged(text: String) {
        // The answer is stored before the listener is called, so the listener sees the current
        // value.
        answerText = text
        onAnswerChangedHandler?.accept(this, text)
    }

    fun signalOnFocus() {
        onFocusHandler?.accept(this)
    }
}
