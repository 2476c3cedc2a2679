/*
 * Rebuilds the child question components from the model's list on every populate. It also wires
 * each question's focus listener to report its own list index.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class InternalScreeningQuestionsComposite(
    model: InternalScreeningQuestionsModel
) : BaseCompositeComponent<InternalScreeningQuestionsComposite, InternalScreeningQuestionsModel>(model) {

    override fun onSetupComponents() {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Existing children are removed first so that repeated populates do not add duplicates.
        clearAllComponents()
        model.getQuestionsAndAnswers().forEachIndexed { index, question ->
            question.onFocusHandler = MNConsumer { model.signalOnFocusChanged(index) }
            addComponent(InternalQuestionAnswerComposite(question))
        }
    }
}
