package com.syrino.android.ui.components.todo_base

/**
 * Runs the block on this component's model and returns the component, for chained setup.
 */
fun <M : BaseComponentModel<*>, C : BaseComponent<*, M>> C.withModel(block: M.() -> Unit): C {
    model.block()
    return this
}
