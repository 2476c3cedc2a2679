/*
 * A ConstraintSet callback that hides the avatar's presence indicator by passing false and the set
 * to toggleShowGone.
 */
package com.syrino.android.ui.views

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.extensions.toggleShowGone

class UntrackPresenceUpdater(
  private val avatarView: AvatarView
) : (ConstraintSet) -> Unit {
  override fun invoke(set: ConstraintSet) {
    avatarView.presenceIndicatorView.toggleShowGone(false, set)
  }
}
