/*
 * Holds the ordered, mutable list of steps that the composite reads on each populate pass. addStep
 * appends and keeps duplicates, and clear empties the list.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class InternalMembershipStatusModel : BaseComponentModel<InternalMembershipStatusModel>() {

    var steps = mutableListOf<InternalMembershipStatusStep>()

    fun addStep(step: InternalMembershipStatusStep) {
        steps.add(step)
    }

    fun clear() {
        steps.clear()
    }

}
