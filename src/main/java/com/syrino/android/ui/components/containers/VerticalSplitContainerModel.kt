package com.syrino.android.ui.components.containers

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Top, center and bottom sections stacked in one container. Style 0 is a plain box; 1 a card with
 * rounded corners. centerOverlayOn dims the center section.
 */
class VerticalSplitContainerModel : BaseComponentModel<VerticalSplitContainerModel>()
{
    var style: Int = 0
    var centerOverlayOn: Boolean = false
    var backgroundColor: MNColor = MNColor.EMPTY
        private set

    fun setBackgroundColor(color: MNColor): VerticalSplitContainerModel = apply { backgroundColor = color }
}
