package com.syrino.android.ui.components.recycler

/**
 * The binders of a list in registration order; a binder's index is the view type of the items it
 * binds. The first binder that can bind an item wins.
 */
class ComponentBinderGroup<T> {
    private val binders = ArrayList<ComponentBinder<T>>()

    val count: Int
        get() = binders.size

    fun register(binder: ComponentBinder<T>) {
        binders.add(binder)
    }

    fun unregister(index: Int) {
        binders.removeAt(index)
    }

    fun clear() {
        binders.clear()
    }

    operator fun get(index: Int): ComponentBinder<T> = binders[index]

    /** Index of the first binder that can bind data, or -1. */
    fun findBinderIndex(data: T?): Int {
        if (data == null) return -1
        return binders.indexOfFirst { it.canBind(data) }
    }

    /** The first binder that can bind data, or null. */
    fun findBinder(data: T?): ComponentBinder<T>? {
        val index = findBinderIndex(data)
        return if (index > -1) binders[index] else null
    }

    fun getDebugStringForData(data: T?): String {
        val index = findBinderIndex(data)
        val binderName = if (index > -1) binders[index].javaClass.name else "no binder"
        return "${data?.javaClass?.simpleName} -> $binderName (type $index)"
    }
}
