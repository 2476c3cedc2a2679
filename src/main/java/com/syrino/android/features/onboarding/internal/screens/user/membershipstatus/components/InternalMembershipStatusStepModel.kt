/*
 * Holds the display data for a single status step and picks its visual style from the step's
 * state. The composite fills it through updateFromMembershipStatusStep. The step component then
 * reads title, subtitle, state and componentStyle while populating.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class InternalMembershipStatusStepModel : BaseComponentModel<InternalMembershipStatusStepModel>() {

    var title = MNString.EMPTY
    var subtitle = MNString.EMPTY
    var state = InternalMembershipStatusStepState.NOT_STARTED

    /**
     * Recomputed on every read, so each read returns a new style object. Branch order matters: an
     * error state gets the error style whatever else is true, and a step that has not started wins
     * over an active one.
     */
    val componentStyle: InternalMembershipStatusStepComponentStyle
        get() {
            return when {
                state.isError() -> InternalMembershipStatusStepComponentErrorStyle()
                !state.hasStarted -> InternalMembershipStatusStepComponentUnstartedStyle()
                state.isActive() -> InternalMembershipStatusStepComponentActiveStyle()
                else -> InternalMembershipStatusStepComponentDefaultStyle()
            }
        }

    /**
     * Copies only these three fields, so a click handler already set on this model is left
     * untouched.
     */
    fun updateFromMembershipStatusStep(step: InternalMembershipStatusStep) {
        title = step.title
        subtitle = step.subtitle
        state = step.state
    }

    companion object {
        /**
         * Builds and fills a model in one call; no click handler is attached.
         */
        fun fromMembershipStatusStep(step: InternalMembershipStatusStep): InternalMembershipStatusStepModel {
            val model = InternalMembershipStatusStepModel()
            model.updateFromMembershipStatusStep(step)
            return model
        }
    }

}
