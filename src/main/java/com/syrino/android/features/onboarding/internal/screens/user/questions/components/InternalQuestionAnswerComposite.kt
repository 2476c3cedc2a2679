/*
 * Shows a single question as a text label above a multiline answer box limited to 500 characters.
 * onSetupComponents builds the two children once and wires the box's text and focus events back
 * into the question model. onPopulateView then copies the model's question and answer text into
 * those children.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit.InternalEditComponentMultilineDefaultStyle
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit.InternalEditComponentMultilineFocusedStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class InternalQuestionAnswerComposite(model: InternalQuestionAnswerModel) : BaseCompositeComponent<InternalQuestionAnswerComposite, InternalQuestionAnswerModel>(model) {
    private lateinit var questionText: TextComponent
    private lateinit var answerInput: EditComponent

    override fun onSetupComponents() {
        questionText = TextComponent(TextModel()).apply {
            model.setStyle(TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)
            withBottomMarginRes(R.dimen.pixel_8dp)
            setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
            addComponent(this)
        }

        answerInput = EditComponent(EditModel().apply {
            defaultComponentStyle = InternalEditComponentMultilineDefaultStyle()
            focusedComponentStyle = InternalEditComponentMultilineFocusedStyle()
            inputStyle = EditComponentInputStyle.MULTILINE
            inputLimit = 500
            showInputLimit = true
            // The hint tells the user whether this answer is optional.
            hintText = if (model.isRequired) {
                MNString.fromStringRes(R.string.enter_your_answer)
            } else {
                MNString.fromStringRes(R.string.enter_your_answer_optional)
            }
            // Each keystroke goes through the model, which saves the text and passes it on to the
            // fragment model's answer handler.
            textChangeHandler = MNBiConsumer { _, answer -> model.signalAnswerChanged(answer) }
            // Only gaining focus is reported; a false value, meaning focus was lost, is ignored.
            setOnFocusChangedHandler(MNBiConsumer { _, busy ->
                if (busy) model.signalOnFocus()
            })
        }).apply {
            withBottomMarginRes(R.dimen.pixel_16dp)
            // The qualified receiver makes the composite, not the edit component, the parent of
            // the input.
            this@InternalQuestionAnswerComposite.addComponent(this)
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        questionText.apply {
            model.apply {
                text = MNString.fromString(this@InternalQuestionAnswerComposite.model.questionText)
                markDirty()
            }
        }

        answerInput.apply {
            model.apply {
                // The input text is reset from answerText on every populate. Because
                // signalAnswerChanged keeps answerText current, repopulating does not lose what
                // was typed.
                inputText = MNString.fromString(this@InternalQuestionAnswerComposite.model.answerText)
                markDirty()
            }
        }
    }

    companion object
}
