/*
 * Checklist item model that carries the Event shown by MiniEventCardComponent, with fixed spinner
 * and unselected checkbox colors.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel

class MiniEventCardModel : ChecklistItemModel<MiniEventCardModel>() {
    /**
     * Stays Event.EMPTY until setEvent runs.
     */
    var event = Event.EMPTY
        private set

    /**
     * Returns this so that creating the model and setting its event chain in one expression.
     */
    fun setEvent(event: Event): MiniEventCardModel {
        this.event = event

        return this
    }

    override val spinnerColor: Int
        get() = 1

    override val checkBoxUnselectedColor: MNColor
        get() = ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
}
