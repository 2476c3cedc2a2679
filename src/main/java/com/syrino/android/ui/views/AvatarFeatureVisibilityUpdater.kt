package com.syrino.android.ui.views

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toggleShowGone

class AvatarFeatureVisibilityUpdater(
    val view: AvatarView,
) : Function1<ConstraintSet, Unit> {

    override fun invoke(constraintSet: ConstraintSet) {
        val member = view.model
        // Blacklisting takes precedence over the other two indicators.
        val isBlacklisted = User.current().hasBlacklistedMember(member.id)

        // Shown for blacklisted members
        view.blacklistIndicatorView.toggleShowGone(isBlacklisted, constraintSet)

        // Shown when private chat is unavailable and the member is not blacklisted
        val isPrivateChatEnabled = !User.current().isPrivateChatEnabled(member.person)
        view.disabledIndicatorView.toggleShowGone(
            isPrivateChatEnabled && !isBlacklisted,
            constraintSet
        )

        // Shown when the member is online, not blacklisted and private chat is available
        val isMemberOnline = Presence.isMemberOnline(member.id)
        view.presenceIndicatorView.toggleShowGone(
            isMemberOnline && !isBlacklisted && !isPrivateChatEnabled,
            constraintSet
        )
    }
}
