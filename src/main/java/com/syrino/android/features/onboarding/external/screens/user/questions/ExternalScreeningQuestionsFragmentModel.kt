/*
 * Drives the screening-questions step of external onboarding. It fetches questions through the
 * shared ExternalOnboarding.requestAccess object and shows a spinner meanwhile, then rebuilds
 * screeningQuestionsModel with one ExternalQuestionAnswerModel per question. Each typed answer is
 * written straight back into requestAccess, and whether the footer's submit button is enabled is
 * checked again. Focus changes update the header's question-count fraction. Submitting calls
 * requestAccess.submit and returns the button to idle whether it succeeds or fails; only on
 * success does it hide the keyboard and move the flow forward.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

open class ExternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SCREENING_QUESTIONS

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() {
            // Maps the onboarding strategy to its analytics event. Any other strategy produces no
            // event, and an error is logged instead.
            val event = when (strategyType) {
                ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PAID_SCREENING_QUESTIONS_WITH_APPROVAL
                ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PRIVATE_SCREENING_QUESTIONS
                ExternalOnboardingStrategy.QUESTIONS_GATE -> ViewScreenEvent.PAID_SCREENING_QUESTIONS
                else -> null
            }
            return if (event != null) {
                ViewScreenAnalyticsEventModel.createEventModelWithCurrentSession(event, ObjectType.MEMBER_FUNNEL)
            } else {
                Timber.e("Unexpected strategy when determining ViewScreenEvent for analytics.")
                null
            }
        }

    /**
     * The apply runs only when the base class supplies a footer. Submit starts disabled, and
     * updateSubmitEnabled turns it on later. The click handler passes a callback that marks the
     * button idle once the submit call finishes.
     */
    override val footerModel = super.footerModel?.apply {
        isNextButtonVisible = true
        nextButtonText = MNString.fromStringRes(R.string.submit_answers)
        isNextButtonEnabled = false
        onNextClickHandler = MNConsumer { footer -> performSubmitAnswers(MNAction { footer.markNextButtonIdle() }) }
    }

    val spinnerModel = SpinnerModel().apply {
        color = SpinnerView.Color.LIGHT
    }

    val screeningQuestionsModel = ExternalScreeningQuestionsModel().apply {
        // Positions are zero-based, so focus on position p shows p+1 in the header.
        onFocusChangedHandler = MNBiConsumer { _, position -> updateQuestionPosition(position) }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        model.subTitle = MNString.fromStringRes(R.string.questions)
    }

    /**
     * Hides the list behind the spinner before fetching. On success, refresh rebuilds the list and
     * clears the busy state; on error the failure is only logged.
     */
    open fun beginQuestionsFetch() {
        toggleBusy(true)
        // Re-evaluates submit against whatever requestAccess holds before the fetch returns.
        updateSubmitEnabled()

        ExternalOnboarding.requestAccess.fetch(
            handler = handler,
            onSuccess = { refresh() },
            onError = { Timber.e(it.toString()) }
        )
    }

    fun refresh() {
        screeningQuestionsModel.run {
            // Clearing first keeps a repeated refresh from stacking questions, although
            // addQuestion would also merge entries with the same id.
            clearQuestions()

            ExternalOnboarding.requestAccess.questions.values.forEach { question ->
                val questionModel = ExternalQuestionAnswerModel().also { qam ->
                    qam.questionId = question.id
                    qam.questionText = question.text
                    // Pre-fills any answer already stored in requestAccess, so earlier answers
                    // reappear when the list is rebuilt.
                    qam.answerText = ExternalOnboarding.requestAccess.getAnswer(question.id)
                    qam.isRequired = question.isRequired
                    // Each edit is stored at once and submit is re-checked, so the button follows
                    // the required answers as the user types.
                    qam.onAnswerChangedHandler = MNBiConsumer { _, answer ->
                        ExternalOnboarding.requestAccess.answerQuestion(question.id, answer)
                        updateSubmitEnabled()
                    }
                }

                addQuestion(questionModel)
            }

            // Resets the header to the first question after every rebuild.
            updateQuestionPosition(0)
            markDirty()
        }

        toggleBusy(false)
    }

    /**
     * onComplete runs before navigation on success and runs alone on error, so the footer button
     * leaves its busy state in both cases.
     */
    open fun performSubmitAnswers(onComplete: MNAction) {
        ExternalOnboarding.requestAccess.submit(
            handler = handler,
            onSuccess = {
                onComplete.run()
                performNavigation()
            },
            onError = { onComplete.run() }
        )
    }

    // Answers are in, so the keyboard is put away and the flow moves on.
    private fun performNavigation() {
        AppUtil.hideKeyboard()
        goForward()
    }

    /**
     * Keeps exactly one of the spinner and the question list visible at a time.
     */
    fun toggleBusy(busy: Boolean) {
        if (busy) {
            screeningQuestionsModel.gone()
            spinnerModel.show()
        } else {
            spinnerModel.gone()
            screeningQuestionsModel.show()
        }
    }

    fun updateSubmitEnabled() {
        footerModel?.run {
            val requestAccess = ExternalOnboarding.requestAccess
            // Both conditions must hold. With no questions, submit stays disabled even though no
            // required answer is missing.
            isNextButtonEnabled = requestAccess.hasQuestions && requestAccess.allRequiredQuestionsAnswered
            markDirty()
        }
    }

    fun updateQuestionPosition(position: Int) {
        headerModel?.run {
            // The zero-based position becomes a one-based numerator; for example, position 2 with
            // 5 questions gives 3 over 5.
            formatSecondaryTitleAsFraction(
                numerator = position + 1,
                denominator = ExternalOnboarding.requestAccess.questionCount
            )

            markDirty()
        }
    }
}
