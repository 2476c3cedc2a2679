/*
 * Builds the score summary shown above quiz results out of dividers and label/value rows.
 * onSetupComponents assembles the structure: a divider, the score row, a nested container holding
 * the pass-score and pass/fail rows with their dividers, and a closing divider with a larger
 * bottom margin. onPopulateView only writes text and style into the kept value TextComponents and
 * shows or hides the nested container. The model fields must therefore be set before each
 * populate.
 */
package com.syrino.android.features.quiz.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class QuizResultHeaderComponent(
    model: QuizResultHeaderModel
) : BaseCompositeComponent<QuizResultHeaderComponent, QuizResultHeaderModel>(model) {
    val scoreText = TextComponent(TextModel())
    val passScoreText = TextComponent(TextModel())
    val passOrFailText = TextComponent(TextModel())
    val passCriteriaContainer = ContainerComponent(ContainerModel())

    override fun onSetupComponents() {
        addComponent(createDivider())
        addComponent(createLabeledRow(R.string.your_score, scoreText))

        passCriteriaContainer.addChild(createDivider())
        passCriteriaContainer.addChild(createLabeledRow(R.string.pass_score, passScoreText))
        passCriteriaContainer.addChild(createDivider())
        passCriteriaContainer.addChild(createLabeledRow(R.string.pass_or_fail, passOrFailText))
        addComponent(passCriteriaContainer)

        addComponent(createDivider().withBottomMarginRes(R.dimen.pixel_40dp))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // The template receives score, correctChoicesSelected and total in that order, so the
        // placeholders in the string resource must follow that order.
        scoreText.model.setText(resolveString(
            R.string.your_score_result_template, model.score, model.correctChoicesSelected, model.total
        ))

        // The pass rows are shown or hidden on each populate to follow the model.
        if (model.shouldShowPassCriteria) {
            passCriteriaContainer.model.show()
            passScoreText.model.setText(resolveString(R.string.symbol_percent_template, model.passScore))
            // When passOrFail is true the row gets the pass string and the success colour; when it
            // is false it gets the fail string and the warning colour.
            passOrFailText.model.setText(if (model.passOrFail) R.string.pass else R.string.fail)
            passOrFailText.model.setStyle(
                headerStyle,
                if (model.passOrFail) {
                    MNColor.iconSuccessColor
                } else {
                    MNColor.iconWarningColor
                }
            )
        } else {
            passCriteriaContainer.model.gone()
        }
    }

    /**
     * Each call returns a new divider, so every divider position in the tree has its own
     * component. All dividers share the same height, full width, line colour and margins.
     */
    private fun createDivider(): DividerComponent =
        DividerComponent(
            DividerModel().apply {
                height = MNDimen.fromDimensionRes(R.dimen.pixel_2dp)
                width = MNDimen.MATCH_PARENT
                showLine(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
            }
        ).withTopMarginRes(R.dimen.pixel_2dp)
            .withBottomMarginRes(R.dimen.pixel_2dp)
            .withDefaultHorizontalMargins()

    companion object {
        // Used for every value row. onPopulateView applies it again to the pass/fail row together
        // with a success or warning colour.
        private val headerStyle: TextStyle = TextStyle.TEXT_STYLE_4_GREY_1_BOLD

        // Puts a fixed label from a string resource on the left and the caller's value
        // TextComponent on the right. It changes the passed component by giving it headerStyle and
        // alignment 2, and it keeps that same instance, so onPopulateView can later update
        // scoreText, passScoreText or passOrFailText directly.
        private fun createLabeledRow(
            @StringRes textResId: Int,
            text: TextComponent
        ): HorizontalSplitContainerComponent {
            return HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply {
                leftComponent = TextComponent(TextModel().apply {
                    setText(textResId)
                    setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
                })
                text.model.setStyle(headerStyle)
                text.alignment = 2
                rightComponent = text
                withDefaultHorizontalMargins()
            }
        }

    }
}
