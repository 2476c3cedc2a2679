/*
 * Hosts the screening questions step, using the model that the strategy creates for
 * SCREENING_QUESTIONS. It places a spinner and the questions composite in the body. On each resume
 * it starts a question fetch and invite request monitoring, and monitoring stops again in onStop.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite

class InternalScreeningQuestionsFragment : BaseInternalOnboardingFragment<InternalScreeningQuestionsFragmentModel>()
{
    override fun onSetupViewModel() = strategy.createViewModel(this, InternalOnboardingScreen.SCREENING_QUESTIONS) as InternalScreeningQuestionsFragmentModel

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(InternalScreeningQuestionsComposite(viewModel.screeningQuestionsModel))
    }

    override fun onResume()
    {
        super.onResume()

        // This runs on every resume, so returning to the screen calls beginQuestionsFetch again
        // before monitoring restarts.
        viewModel.beginQuestionsFetch()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onStop()
    {
        super.onStop()

        viewModel.stopInviteRequestUpdateMonitoring()
    }
}
