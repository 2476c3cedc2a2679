package com.syrino.android.features.live.components

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The horizontal gallery of the network's ongoing live spaces. All of its cards share one
 * collapsed state, and the gallery is as tall as a card in that state.
 */
class GlobalLiveGalleryModel : BaseComponentModel<GlobalLiveGalleryModel>() {

    var isCollapsed: Boolean = false

    val height: MNDimen
        get() = GlobalLiveItemModel.getItemHeight(isCollapsed)

    fun toggleCollapsed(isCollapsed: Boolean) {
        this.isCollapsed = isCollapsed
        markDirty()
    }
}
