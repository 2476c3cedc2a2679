/*
 * Turns the steps held in an InternalMembershipStatusModel into a series of step components. Each
 * populate pass rebuilds all of its children, creating one InternalMembershipStatusStepModel and
 * one InternalMembershipStatusStepComponent for each step, in list order.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class InternalMembershipStatusComposite(
    model: InternalMembershipStatusModel
) : BaseCompositeComponent<InternalMembershipStatusComposite, InternalMembershipStatusModel>(model) {

    override fun onSetupComponents() {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Drops the earlier children so that a repeated populate pass does not add the steps a
        // second time.
        clearAllComponents()
        model.steps.forEach { step ->
            val stepModel = InternalMembershipStatusStepModel()
            stepModel.updateFromMembershipStatusStep(step)
            // A click on a row runs that step's own execute action.
            stepModel.setOnClickHandler { step.execute() }
            val component = InternalMembershipStatusStepComponent(stepModel)
            component.withBottomMargin(resolveDimen(R.dimen.pixel_8dp))
            addComponent(component)
        }
    }
}
