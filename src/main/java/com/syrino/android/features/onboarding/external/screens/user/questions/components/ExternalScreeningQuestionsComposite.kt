/*
 * Rebuilds its children from the model's list on every populate, one
 * ExternalQuestionAnswerComposite per question. Each question's focus handler is wired to report
 * that question's index through the model.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ExternalScreeningQuestionsComposite(model: ExternalScreeningQuestionsModel) : BaseCompositeComponent<ExternalScreeningQuestionsComposite, ExternalScreeningQuestionsModel>(model) {
    override fun onRenderLayout() { }

    override fun onSetupComponents() { }

    override fun onPopulateView() {
        // Clearing first keeps repeated populates from stacking duplicate children.
        clearAllComponents()
        model.questionsAndAnswers.forEachIndexed { index, questionModel ->
            questionModel.onFocusHandler = MNConsumer { model.signalOnFocusChanged(index) }

            addComponent(ExternalQuestionAnswerComposite(questionModel))
        }

    }
}
