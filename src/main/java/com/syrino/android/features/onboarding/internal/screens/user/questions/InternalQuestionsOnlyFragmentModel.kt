/*
 * Adapts the screening questions model to a screen that only collects answers. The inherited
 * footer gets a visible "submit answers" button that starts disabled, and tapping it submits the
 * profile question answers through requestAccess. Fetching questions here only refreshes and
 * recomputes whether submit is enabled. The header shows the fallback bundle title as its super
 * title.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalQuestionsOnlyFragmentModel(handler: SubscriptionHandler) : InternalScreeningQuestionsFragmentModel(handler)
{
    /**
     * If the parent has no footer, this stays null and no submit button is configured.
     */
    override val footerModel: InternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = true
        nextButtonText = MNString.fromStringRes(R.string.submit_answers)
        isNextButtonEnabled = false
        // The button returns to idle once submission ends, on success or failure.
        onNextClickHandler = MNConsumer { performSubmitAnswers(MNAction { it.markNextButtonIdle() }) }
    }

    override fun beginQuestionsFetch()
    {
        refresh()
        updateSubmitEnabled()
    }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)

        model.superTitle = fallbackBundleTitle
    }

    override fun performSubmitAnswers(onComplete: MNAction)
    {
        // The success callback reaches onComplete through runOnUiThread, while the failure
        // callback calls it directly without switching threads.
        InternalOnboarding.requestAccess.submitProfileQuestionAnswers(
            handler,
            MNAction { AppUtil.runOnUiThread(onComplete) },
            { onComplete() }
        )
    }
}
