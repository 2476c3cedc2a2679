/*
 * Holds what one checklist row renders: the wrapped WelcomeChecklistItem, whether a checkbox is
 * shown, and values derived from the two. checked reads the item's completed flag. Strikethrough
 * and dimming apply only when the checkbox is shown and the item is checked.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

abstract class ChecklistItemModel<T> : BaseComponentModel<ChecklistItemModel<T>>() {
    open var shouldShowCheckbox: Boolean = false

    var item = WelcomeChecklistItem(WelcomeChecklistItemData())

    open val shouldStrikethrough: Boolean
        get() = shouldShowCheckbox && checked

    /**
     * For example, a shown and checked checkbox gives 0.8; every other combination gives 1.0.
     */
    val alphaFactor: Float
        get() = if (shouldShowCheckbox && checked) {
            0.8f
        } else {
            1.0f
        }

    val checked: Boolean
        get() = item.completed

    open val spinnerColor: Int
        get() = 0

    open val checkBoxUnselectedColor: MNColor
        get() = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

    /**
     * Replaces both fields at once; the checkbox flag defaults to true here, not false as in the
     * field.
     */
    fun setChecklistItem(item: WelcomeChecklistItem, shouldShowCheckbox: Boolean = true) {
        this.item = item
        this.shouldShowCheckbox = shouldShowCheckbox
    }
}
