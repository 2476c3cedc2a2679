/*
 * Holds the settings and optional listeners for a list-creator container. Each signal method
 * forwards an event to its matching listener and does nothing while that listener is null. Both
 * size limits start at Integer.MIN_VALUE, so neither counts as set until a positive value is
 * assigned.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ListCreatorContainerModel: BaseComponentModel<ListCreatorContainerModel>()
{
    var onNewButtonClicked: MNAction? = null
    var onComponentAdded: MNConsumer<BaseComponent<*, *>>? = null
    var onComponentRemoved: MNConsumer<BaseComponent<*, *>>? = null

    // A size of zero or less means no limit
    var maxSize: Int = Integer.MIN_VALUE
    /**
     * For example, maxSize 3 gives true, while the default or 0 gives false.
     */
    fun hasMaxSize(): Boolean = maxSize > 0

    /**
     * Follows the same rule as maxSize: hasMinSize is false for zero, negatives and this default.
     */
    var minSize: Int = Integer.MIN_VALUE
    fun hasMinSize(): Boolean = minSize > 0

    var maxItemReachedText: MNString = MNString.fromStringRes(R.string.error_max_item_count)
    @StringRes var newButtonResId: Int = R.string.add_new_link

    var style: Int = 1

    /**
     * The component passed in goes to onComponentAdded unchanged, with no check of the size
     * limits.
     */
    fun signalComponentAdded(component: BaseComponent<*, *>)
    {
        onComponentAdded?.accept(component)
    }
    fun signalComponentRemoved(component: BaseComponent<*, *>)
    {
        onComponentRemoved?.accept(component)
    }
    fun signalNewButtonClicked()
    {
        onNewButtonClicked?.run()
    }
}
