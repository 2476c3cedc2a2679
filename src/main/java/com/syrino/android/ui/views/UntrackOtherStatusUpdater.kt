/*
 * A ConstraintSet callback that hides the avatar's disabled and blacklist indicators by handing
 * the set to toggleShowGone for each.
 */
package com.syrino.android.ui.views

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.extensions.toggleShowGone

class UntrackOtherStatusUpdater(
  private val avatarView: AvatarView
) : (ConstraintSet) -> Unit {
  override fun invoke(set: ConstraintSet) {
    avatarView.disabledIndicatorView.toggleShowGone(false, set)
    avatarView.blacklistIndicatorView.toggleShowGone(false, set)
  }
}
