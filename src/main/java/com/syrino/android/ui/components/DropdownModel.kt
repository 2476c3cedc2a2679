package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Entries of a dropdown, the selected one, texts (header above, hint while nothing is selected,
 * error below; 0 means none) and the style. onSelectedItemListener runs when the user picks an
 * entry. selectedItemConditional, when set, selects the first entry it accepts.
 */
class DropdownModel<T> : BaseComponentModel<DropdownModel<T>>()
{
    val entries: MutableList<T> = ArrayList()

    var selectedItem: T? = null
        @JvmName("assignSelectedItem") set

    @DropdownStyle
    var style: Int = DropdownStyle.LIGHT
        @JvmName("assignStyle") set

    @StringRes
    var headerText: Int = 0
        @JvmName("assignHeaderText") set

    @StringRes
    var hintText: Int = 0
        @JvmName("assignHintText") set

    @StringRes
    var errorText: Int = 0
        @JvmName("assignErrorText") set

    var onSelectedItemListener: ((T) -> Unit)? = null
        @JvmName("assignOnSelectedItemListener") set

    var selectedItemConditional: ((T) -> Boolean)? = null
        @JvmName("assignSelectedItemConditional") set(value)
        {
            field = value
            if (value != null) entries.firstOrNull(value)?.let { selectedItem = it }
        }

    fun setSelectedItem(item: T?) = apply { selectedItem = item }

    fun clearSelectedItem() = apply { selectedItem = null }

    fun setSelectedItemConditional(conditional: (T) -> Boolean) = apply { selectedItemConditional = conditional }

    fun setOnSelectedItemListener(listener: (T) -> Unit) = apply { onSelectedItemListener = listener }

    fun setStyle(@DropdownStyle style: Int) = apply { this.style = style }

    fun setHeaderText(@StringRes headerText: Int) = apply { this.headerText = headerText }

    fun setHintText(@StringRes hintText: Int) = apply { this.hintText = hintText }

    fun setErrorText(@StringRes errorText: Int) = apply { this.errorText = errorText }

    fun clearErrorText() = apply { errorText = 0 }

    fun hasErrorText() = errorText != 0

    /** Picks the entry as the user's choice: selects it and tells the listener. */
    fun selectByUser(item: T)
    {
        selectedItem = item
        onSelectedItemListener?.invoke(item)
        markDirty()
    }
}
