/*
 * Holds the live space, mute flag and collapsed state that GlobalLiveItemComponent draws.
 * Assigning a live space with a different URL sets liveSpaceDataDirty, which the component reads
 * and clears after preparing its player again. toggleCollapsed runs the inherited behaviour first,
 * then passes the requested state to an optional handler.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.CollapsibleAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class GlobalLiveItemModel : BaseComponentModel<GlobalLiveItemModel>(), CollapsibleAdjustableModel {

    var liveSpace: LiveSpace = LiveSpace.EMPTY
        set(value) {
            // Replacing the live space with one of the same URL leaves the flag as it was, so the
            // player is not prepared again.
            if (field.url != value.url) {
                liveSpaceDataDirty = true
            }
            field = value
        }

    var liveSpaceDataDirty = false
    var isMuted: Boolean = true
    internal var onToggleCollapsedHandler: MNConsumer<Boolean>? = null

    internal var collapsed: Boolean = false
    val hasAvatars: Boolean
        get() = liveSpace.viewers.isNotEmpty()

    /**
     * Collapsed items use the collapsed-item dimension; expanded ones use the card size.
     */
    fun getHeight() = getItemHeight(isCollapsed())

    override fun isCollapsed() = collapsed
    override fun setCollapsed(isCollapsed: Boolean) {
        this.collapsed = isCollapsed
    }

    fun setOnToggleCollapsedHandler(handler: MNConsumer<Boolean>) {
        onToggleCollapsedHandler = handler
    }

    override fun toggleCollapsed(isCollapsed: Boolean) {
        super.toggleCollapsed(isCollapsed)
        // The handler receives the requested state; with no handler set nothing more happens.
        onToggleCollapsedHandler?.let { it.accept(isCollapsed) }
    }

    companion object {
        fun getItemHeight(isCollapsed: Boolean): MNDimen {
            return MNDimen.fromDimensionRes(
                if (isCollapsed) R.dimen.collapsed_global_live_item_size
                else R.dimen.live_video_card_size
            )
        }
    }

}
