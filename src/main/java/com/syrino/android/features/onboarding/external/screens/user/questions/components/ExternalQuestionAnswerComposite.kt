/*
 * Renders one screening question as a text label above a multiline answer field. onSetupComponents
 * builds both children once and keeps references to them, and onPopulateView then copies the
 * model's question text and saved answer into them. Typing is forwarded to
 * model.signalAnswerChanged and gaining focus to model.signalOnFocus. Through those model
 * handlers, the parent list and the fragment model learn about edits and which question is
 * current.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentScreeningQuestionStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ExternalQuestionAnswerComposite(model: ExternalQuestionAnswerModel) : BaseCompositeComponent<ExternalQuestionAnswerComposite, ExternalQuestionAnswerModel>(model) {

    private lateinit var questionText: TextComponent
    private lateinit var answerInput: EditComponent

    override fun onRenderLayout() { }

    /**
     * Must run after onSetupComponents. questionText and answerInput are lateinit, and reading
     * them earlier throws.
     */
    override fun onPopulateView() {
        questionText.model.run {
            text = MNString.fromString(model.questionText)
            markDirty()
        }

        answerInput.model.run {
            inputText = MNString.fromString(model.answerText)
            markDirty()
        }
    }

    override fun onSetupComponents() {
        TextComponent(TextModel()).run {
            model.setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
            withBottomMarginRes(R.dimen.pixel_8dp)
            setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)

            questionText = this@run

            addComponent(this@run)
        }

        // Both the default and focused states use the same style class.
        EditModel().run {
            defaultComponentStyle = ExternalEditComponentScreeningQuestionStyle()
            focusedComponentStyle = ExternalEditComponentScreeningQuestionStyle()
            // Answers are capped at 500 characters, and the cap is shown to the user.
            inputLimit = 500
            showInputLimit = true

            // Required questions get the plain hint and optional ones the optional hint.
            // isRequired is read only here at setup, so changing it later does not change the
            // hint.
            hintText = (model.isRequired).takeIf { it }
                ?.let { MNString.fromStringRes(R.string.enter_your_answer) }
                ?: MNString.fromStringRes(R.string.enter_your_answer_optional)

            inputStyle = EditComponentInputStyle.MULTILINE

            textChangeHandler = MNBiConsumer { _, newText ->
                model.signalAnswerChanged(newText)
            }

            // Only gaining focus is reported; losing focus is ignored.
            setOnFocusChangedHandler(MNBiConsumer { _, isFocused ->
                if (isFocused) {
                    model.signalOnFocus()
                }
            })

            val editComponent = EditComponent(this@run).apply {
                withBottomMarginRes(R.dimen.pixel_16dp)
            }

            answerInput = editComponent

            addComponent(editComponent)
        }
    }

    companion object
}
