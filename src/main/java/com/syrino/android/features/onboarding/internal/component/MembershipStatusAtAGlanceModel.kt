/*
 * Holds the single status string for MembershipStatusAtAGlanceComponent. setStatusText returns the
 * model itself so calls can be chained, and hasStatusText treats blank text as absent.
 */
package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class MembershipStatusAtAGlanceModel : BaseComponentModel<MembershipStatusAtAGlanceModel>() {
  internal var statusText: MNString = MNString.EMPTY

  fun hasStatusText(): Boolean = statusText.isNotBlank()

  fun getStatusText(): MNString = statusText

  fun setStatusText(text: MNString): MembershipStatusAtAGlanceModel = apply {
    this.statusText = text
  }
}
