/*
 * Renders the steps held in its model as one step component per step, each with an 8dp bottom
 * margin. The list is cleared and rebuilt on every populate, and tapping a row runs that step's
 * own execute action.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ExternalMembershipStatusComposite(model: ExternalMembershipStatusModel)
  : BaseCompositeComponent<ExternalMembershipStatusComposite, ExternalMembershipStatusModel>(model) {

  override fun onSetupComponents() {}

  override fun onPopulateView() {
    clearAllComponents()
    model.steps.forEach { step ->
      val stepModel = ExternalMembershipStatusStepModel()
      stepModel.updateFromMembershipStatusStep(step)
      stepModel.setOnClickHandler { step.execute() }
      ExternalMembershipStatusStepComponent(stepModel)
        .also { component ->
          component.withBottomMargin(resolveDimen(R.dimen.pixel_8dp))
        }
        .let { component -> addComponent(component) }
    }
  }

  override fun onRenderLayout() {}
}
