/*
 * Fills a StackedAvatarView with one avatar per live-space viewer, in viewer order, at extra-tiny
 * size with loose spacing, then clears the right margin of collapsedLivePresence.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.ui.views.StackedAvatarView

class LiveViewersAvatarUpdater(
    private val liveItemComponent: GlobalLiveItemComponent
) : (StackedAvatarView) -> Unit {
    override fun invoke(view: StackedAvatarView) {
        val avatarUrls = liveItemComponent.model.liveSpace.viewers
            .map { viewer ->
                AvatarUrlItem(viewer.avatarUrl)
            }

        view.setAvatars(avatarUrls)
        view.size = StackedAvatarView.Size.EXTRA_TINY
        view.spacing = StackedAvatarView.Spacing.LOOSE

        // This is zero here and 12dp in CollapsedPresenceMarginUpdater, so whichever of the two
        // runs last decides this margin.
        liveItemComponent.b.collapsedLivePresence.setMarginsRes(
            right = R.dimen.pixel_0dp,
        )
    }
}
