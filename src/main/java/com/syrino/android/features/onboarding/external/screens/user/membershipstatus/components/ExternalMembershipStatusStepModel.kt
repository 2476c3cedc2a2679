/*
 * Carries one step's title, subtitle and state for a step component and derives the visual style
 * from that state. The composite creates one model per step and copies the step in with
 * updateFromMembershipStatusStep; the companion factory does the same in a single call.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalMembershipStatusStepModel : BaseComponentModel<ExternalMembershipStatusStepModel>() {
  var title = MNString.EMPTY
  var subtitle = MNString.EMPTY
  var state = ExternalMembershipStatusStepState.NOT_STARTED

  /**
   * Recomputed on every read, creating a new style object each time. The checks run in order, so
   * an error state wins over not-started and active, and a state that is started, not an error and
   * not active falls to the default style.
   */
  val componentStyle: ExternalMembershipStatusStepComponentStyle
    get() = when {
      state.isError() -> ExternalMembershipStatusStepComponentErrorStyle()
      !state.hasStarted -> ExternalMembershipStatusStepComponentUnstartedStyle()
      state.isActive() -> ExternalMembershipStatusStepComponentActiveStyle()
      else -> ExternalMembershipStatusStepComponentDefaultStyle()
    }

  /**
   * Copies only the display fields; the click handler is set separately by the caller.
   */
  fun updateFromMembershipStatusStep(step: ExternalMembershipStatusStep) {
    title = step.title
    subtitle = step.subtitle
    state = step.state
  }

  companion object {
    fun fromMembershipStatusStep(step: ExternalMembershipStatusStep) =
      ExternalMembershipStatusStepModel().apply {
        updateFromMembershipStatusStep(step)
      }
  }
}
