/*
 * Adapts the screening-questions model for an answers-only step. The inherited footer gets a
 * submit button that starts out disabled and is turned on by updateSubmitEnabled after the
 * questions load. A submit click marks the button busy, sends the answers and sets it idle again
 * once the request ends.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalQuestionsOnlyFragmentModel(handler: SubscriptionHandler) : ExternalScreeningQuestionsFragmentModel(handler) {
    override val footerModel: ExternalOnboardingFooterModel?

    init {
        footerModel = super.footerModel?.apply {
            isNextButtonVisible = true
            nextButtonText = MNString.fromStringRes(R.string.submit_answers)
            // Submit stays disabled until updateSubmitEnabled enables it.
            isNextButtonEnabled = false
            setOnNextClickHandler {
                onFooterNextClicked()
            }
        }
    }

    // Submit is busy while the answers are sent and idle again once they are.
    private fun onFooterNextClicked() {
        footerModel?.markNextButtonBusy()
        // The idle reset runs inside the completion action, so the button stays busy for the whole
        // request.
        performSubmitAnswers(MNAction { footerModel?.markNextButtonIdle() })
    }

    /**
     * Instead of the base fetch, this refreshes and then re-checks whether submit can be enabled.
     */
    override fun beginQuestionsFetch() {
        refresh()
        updateSubmitEnabled()
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // The header supertitle is replaced with the fallback value after the base setup.
        model.superTitle = fallbackHeaderSuperTitle
    }

    override fun performSubmitAnswers(onComplete: MNAction) {
        // The success and failure callbacks both run onComplete, so the button goes back to idle
        // whatever the result, and this model shows no error.
        ExternalOnboarding.requestAccess.submitProfileQuestionAnswers(
            handler,
            { onComplete.run() },
            { onComplete.run() })
    }
}
