/*
 * Turns a plain component factory into a binder that accepts any data and populates nothing, so a
 * phase only needs to say which component to build.
 */
package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * This class should be extended when creating a new ComponentBinder.
 */
abstract class PhasedComponentBinder : ComponentBinder<Any> {
    override final fun canBind(data: Any) = true
    override final fun populateComponent(component: BaseComponent<*, *>, data: Any) {}

    companion object {
        /**
         * Each createComponent call runs componentCreator again.
         */
        fun createFrom(componentCreator: () -> BaseComponent<*, *>) =
            object : PhasedComponentBinder() {
                override fun createComponent() = componentCreator()
            }
    }
}
