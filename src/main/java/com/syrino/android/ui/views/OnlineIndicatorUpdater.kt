/*
 * Toggles the avatar's presence indicator through toggleShowGone, applied to the given
 * ConstraintSet, based on whether Presence reports the model's member as online.
 */
package com.syrino.android.ui.views

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.realtime.Presence
import com.syrino.android.extensions.toggleShowGone

class OnlineIndicatorUpdater(
    val view: AvatarView,
) : Function1<ConstraintSet, Unit> {
    override fun invoke(constraintSet: ConstraintSet) {
        val isMemberOnline = Presence.isMemberOnline(view.model.id)
        view.presenceIndicatorView.toggleShowGone(isMemberOnline, constraintSet)
    }
}
