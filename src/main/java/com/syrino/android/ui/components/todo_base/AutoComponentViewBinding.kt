/*
 * Exposes a component's ViewBinding as a delegated property: construction registers a
 * view-attached listener on the component, and its callback calls bind and stores the result, so
 * each attach replaces the binding.
 */
package com.syrino.android.ui.components.todo_base

import androidx.viewbinding.ViewBinding
import com.syrino.android.extensions.simpleName
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that holds a component's [ViewBinding], created with [bind] when the component's view is attached.
 */
class AutoComponentViewBinding<B : ViewBinding>(
    component: BaseComponent<*, *>,
    bind: () -> B
) : ReadWriteProperty<BaseComponent<*, *>, B> {

    internal var binding: B? = null

    init {
        component.addViewAttachedListener {
            binding = bind()
        }
    }

    override fun getValue(thisRef: BaseComponent<*, *>, property: KProperty<*>): B {
        // Any read while binding is still null throws, with the component's simple name in the
        // message.
        return binding ?: throw NullPointerException(
            "Tried to access ${thisRef.simpleName()}'s ViewBinding outside of its normal lifecycle!"
        )
    }

    override fun setValue(thisRef: BaseComponent<*, *>, property: KProperty<*>, value: B) {
        binding = value
    }
}
