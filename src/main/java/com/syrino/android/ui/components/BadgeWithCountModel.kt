/*
 * Holds the count and title for BadgeWithCountComponent, with chainable setters that return the
 * model.
 */
package com.syrino.android.ui.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class BadgeWithCountModel : BaseComponentModel<BadgeWithCountModel>() {
    /**
     * -1 marks an invalid count; it is the starting value and the value setInvalidCount restores.
     */
    internal var count = -1
    private var title: MNString = MNString.EMPTY

    fun getCount() = count
    fun getTitle() = title

    fun setCount(count: Int) = apply {
        this.count = count
    }

    fun setInvalidCount() = apply {
        count = -1
    }

    fun setTitle(title: MNString) = apply {
        this.title = title
    }

    /**
     * Plain strings are wrapped with MNString.fromString, so both overloads store an MNString.
     */
    fun setTitle(title: String) = apply {
        this.title = MNString.fromString(title)
    }
}
