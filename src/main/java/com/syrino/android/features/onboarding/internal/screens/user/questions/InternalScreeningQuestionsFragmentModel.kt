/*
 * Drives the screening-questions step of onboarding. A spinner shows while the questions are
 * fetched. On success it builds one answer model per question from
 * InternalOnboarding.requestAccess and swaps the spinner for the question list. After that it
 * keeps the header's position fraction and the footer's submit button in step with what the user
 * does. Each edited answer is written back to requestAccess under its question id, and the submit
 * rule is checked again. Submitting calls requestAccess.submit and then runs the completion action
 * whatever the outcome.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

open class InternalScreeningQuestionsFragmentModel(
    handler: SubscriptionHandler
) : BaseInternalOnboardingFragmentModel(handler) {

    val spinnerModel = SpinnerModel().apply {
        color = SpinnerView.Color.LIGHT
    }

    val screeningQuestionsModel = InternalScreeningQuestionsModel().apply {
        // The list reports the zero-based index of the question that gained focus, and that index
        // drives the header fraction.
        onFocusChangedHandler = MNBiConsumer { _, position -> updateQuestionPosition(position) }
    }

    override val screen get() = InternalOnboardingScreen.SCREENING_QUESTIONS

    /**
     * If the base footer model is null, the apply block is skipped and this override is null too.
     * The safe calls below then do nothing.
     */
    override val footerModel = super.footerModel?.apply {
        isNextButtonVisible = true
        nextButtonText = MNString.fromStringRes(R.string.submit_answers)
        // Submit starts disabled; only updateSubmitEnabled turns it on.
        isNextButtonEnabled = false
        // The completion action puts the next button back to idle once submission finishes.
        onNextClickHandler = MNConsumer { this@InternalScreeningQuestionsFragmentModel.performSubmitAnswers(MNAction { it.markNextButtonIdle() }) }
    }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.subTitle = MNString.fromStringRes(R.string.questions)
    }

    open fun beginQuestionsFetch() {
        toggleBusy(true)
        // Runs while the request is still loading, so the button reflects whatever question and
        // answer state requestAccess holds at that moment.
        updateSubmitEnabled()

        InternalOnboarding.requestAccess.fetch(handler,
            { refresh() },
            { })
    }

    /**
     * Both the success and the error callback run onComplete, so the footer button is always
     * returned to idle.
     */
    open fun performSubmitAnswers(onComplete: MNAction) {
        InternalOnboarding.requestAccess.submit(handler,
            { onComplete.invoke() },
            {
                // In the event of an error, just act like we've completed anyway
                onComplete.invoke()
            })
    }

    fun refresh() {
        with (screeningQuestionsModel) {
            // The list is cleared first so each refresh replaces the questions instead of adding
            // to them.
            clearQuestions()
            InternalOnboarding.requestAccess
                .questions
                .values
                .forEach { question ->
                    addQuestion(question = InternalQuestionAnswerModel().apply {
                        questionId = question.id
                        isRequired = question.isRequired
                        questionText = question.text
                        // The answer is pre-filled from the stored answers, so coming back to this
                        // step shows earlier input.
                        answerText = InternalOnboarding.requestAccess.getAnswer(questionId)
                        // Every edit stores the answer under this question's id and then checks
                        // again whether submit may be enabled.
                        onAnswerChangedHandler = MNBiConsumer<InternalQuestionAnswerModel, String> { _, answer ->
                            InternalOnboarding.requestAccess.answerQuestion(question.id, answer)
                            updateSubmitEnabled()
                        }
                    })
                }

            // This resets the header to the first question, passing 1 and the count; with five
            // questions that is 1 and 5.
            updateQuestionPosition(0)
            markDirty()
        }

        toggleBusy(false)
    }

    fun toggleBusy(busy: Boolean) {
        // Exactly one of the two models is visible: busy shows the spinner, and not busy shows the
        // questions.
        val visibleModel: BaseComponentModel<*> = if (busy) spinnerModel else screeningQuestionsModel
        val hiddenModel: BaseComponentModel<*> = if (busy) screeningQuestionsModel else spinnerModel

        hiddenModel.gone()
        visibleModel.show()
    }

    fun updateQuestionPosition(position: Int) {
        headerModel?.apply {
            // The position is zero-based, so it is converted to one-based for display; focus on
            // index 2 shows 3 of the total.
            formatSecondaryTitleAsFraction(position + 1, InternalOnboarding.requestAccess.questionCount)
            markDirty()
        }
    }

    fun updateSubmitEnabled() {
        val request = InternalOnboarding.requestAccess
        footerModel?.apply {
            // Requiring hasQuestions keeps submit disabled when no questions were loaded, whatever
            // the required-answer check returns.
            isNextButtonEnabled = request.hasQuestions && request.allRequiredQuestionsAnswered
            markDirty()
        }
    }
}
