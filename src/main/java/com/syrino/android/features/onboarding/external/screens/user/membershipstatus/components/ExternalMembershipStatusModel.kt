/*
 * Holds the ordered steps that the composite turns into rows; addStep appends in call order and
 * keeps duplicates, and clear empties the list before a rebuild.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalMembershipStatusModel : BaseComponentModel<ExternalMembershipStatusModel>() {
  var steps: MutableList<ExternalMembershipStatusStep> = mutableListOf()

  fun addStep(step: ExternalMembershipStatusStep) {
    steps.add(step)
  }

  fun clear() = steps.clear()
}
