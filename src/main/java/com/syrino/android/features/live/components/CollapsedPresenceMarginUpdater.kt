/*
 * A function object for a StackedAvatarView that sets the right margin of the live item's
 * collapsedLivePresence view to the 12dp dimension resource.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.ui.views.StackedAvatarView

class CollapsedPresenceMarginUpdater(
    private val liveItemComponent: GlobalLiveItemComponent
) : (StackedAvatarView) -> Unit {
    override fun invoke(view: StackedAvatarView) {
        liveItemComponent.b.collapsedLivePresence.setMarginsRes(
            right = R.dimen.pixel_12dp,
        )
    }
}
