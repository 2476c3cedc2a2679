/*
 * Draws one quiz answer as a radio-style row whose text, font, icon, tint and background follow
 * the model's selected and correct flags. The text colour is set once, when the layout is
 * initialized. onPopulateView works out every other property from the model each time it runs.
 */
package com.syrino.android.features.quiz.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class QuizAnswerComponent(model: QuizAnswerModel) : BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model) {
    override fun getLayoutResource() = R.layout.component_quiz_answer

    private val binding by AutoComponentViewBinding(this) { ComponentQuizAnswerBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        binding.checkboxText.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        binding.checkboxText.setTextAsHtml(model.text)
        binding.checkboxText.setFont(if (model.selected) FontWeights.Bold else FontWeights.Regular)
        binding.checkboxIcon.setImageResource(
            if (model.selected) R.drawable.radio_selected_24 else R.drawable.radio_unselected_24
        )

        // Icon tint has three cases. A selected correct answer gets the success pair, a selected
        // incorrect answer gets the grey/icon pair, and an unselected answer gets the
        // black/emphasis pair whatever the value of correct.
        binding.checkboxIcon.paintColor(
            if (model.selected) {
                if (model.correct) {
                    ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
                } else {
                    ifDarkLight(MNColor.grey_3, MNColor.iconColor)
                }
            } else {
                ifDarkLight(MNColor.black, MNColor.iconEmphasisColor)
            }
        )

        // A selected row first gets the rounded drawable, and paintBackground then tints it in the
        // success or selected colour. An unselected row has its background set to null, so a row
        // that is populated again after being selected loses the filled rectangle.
        if (model.selected) {
            binding.checkboxContainer.background = resolveDrawable(R.drawable.rounded_rectangle_4dp_fill)
            binding.checkboxContainer.paintBackground(
                if (model.correct) {
                    ifDarkLight(MNColor.color_5.toQuarterTransparent(), MNColor.fillSuccessSubtleColor)
                } else {
                    ifDarkLight(MNColor.grey_3.toQuarterTransparent(), MNColor.fillSelectedColor)
                }
            )
        } else {
            binding.checkboxContainer.background = null
        }
    }
}
