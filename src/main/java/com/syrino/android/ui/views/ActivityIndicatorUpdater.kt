/*
 * Turns an avatar model's activity-indicator fields into indicator view state as a ConstraintSet
 * function: visibility goes through the set, while count, style and size are set directly on the
 * view.
 */
package com.syrino.android.ui.views

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.extensions.toggleShowGone

class ActivityIndicatorUpdater(
    private val indicatorView: IndicatorView,
    private val avatarView: AvatarView
) : (ConstraintSet) -> Unit {
    override fun invoke(constraintSet: ConstraintSet) {
        val show = avatarView.model.showActivityIndicator
        indicatorView.toggleShowGone(show, constraintSet)

        // A zero indicator becomes a tiny circle with count 0 instead of a square showing the
        // number.
        if (avatarView.model.isActivityIndicatorZero()) {
            indicatorView.count = 0
            indicatorView.style = IndicatorView.Style.CIRCLE
            indicatorView.setSize(IndicatorView.Size.TINY_CIRCLE)
        } else {
            indicatorView.style = IndicatorView.Style.SQUARE
            indicatorView.count = avatarView.model.activityIndicatorCount
            indicatorView.setSize(IndicatorView.Size.SMALL_TEXT)
        }
    }
}
