/*
 * Property delegate that returns the initializer's lazily computed value until a value is
 * assigned, and the assigned value after that. Reads and writes both lock on the delegate.
 */
package com.syrino.android.app.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyVar<T>(
    initializer: () -> T
) : ReadWriteProperty<Any?, T> {
    private object Unset
    private val lazyValue: Lazy<T> = lazy(initializer)

    private var value: Any? = Unset

    var isSet = false

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(this) {
            // The initializer runs only when a read comes before the first assignment.
            return if (isSet) {
                value as T
            } else {
                lazyValue.value
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
            isSet = true
        }
    }
}
