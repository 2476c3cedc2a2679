package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Makes and fills the component for one kind of list item: canBind picks the binder for an item,
 * createComponent builds a fresh component, populateComponent fills it with the item.
 */
interface ComponentBinder<T> {
    fun createComponent(): BaseComponent<*, *>

    fun canBind(data: T): Boolean

    fun populateComponent(component: BaseComponent<*, *>, data: T)
}
