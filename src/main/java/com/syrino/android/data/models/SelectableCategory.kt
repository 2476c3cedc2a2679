package com.syrino.android.data.models

import java.io.Serializable

/**
 * A creator category the user can pick when creating a network. The custom category carries the
 * text the user typed as its value.
 */
class SelectableCategory(val id: String) : Serializable
{
    var value: String = if (id == CUSTOM_ID) "" else id

    var isSelected: Boolean = false

    fun isCustom(): Boolean = id == CUSTOM_ID

    fun toggleSelection()
    {
        isSelected = !isSelected
    }

    companion object
    {
        const val CUSTOM_ID = "other"
    }
}
