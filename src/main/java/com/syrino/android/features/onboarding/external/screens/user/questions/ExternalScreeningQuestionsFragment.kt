/*
 * Hosts the screening-questions screen, with a spinner above the questions composite. On each
 * resume it fetches the questions and starts invite-request monitoring, and it stops monitoring in
 * onStop.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite

class ExternalScreeningQuestionsFragment : BaseExternalOnboardingFragment<ExternalScreeningQuestionsFragmentModel>() {
    override fun onResume() {
        super.onResume()
        // The question fetch is started before monitoring on every resume, so returning to the
        // screen loads the questions again.
        viewModel.beginQuestionsFetch()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        // Body components appear in the order they are added, so the spinner sits above the
        // questions.
        addBodyComponent(ExternalScreeningQuestionsComposite(viewModel.screeningQuestionsModel))
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopInviteRequestUpdateMonitoring()
    }

    override fun onSetupViewModel(): ExternalScreeningQuestionsFragmentModel {
        // The strategy must return an ExternalScreeningQuestionsFragmentModel or a subclass for
        // SCREENING_QUESTIONS, otherwise this cast throws ClassCastException.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SCREENING_QUESTIONS) as ExternalScreeningQuestionsFragmentModel
    }
}
