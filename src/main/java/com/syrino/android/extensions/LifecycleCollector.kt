/*
 * A FlowCollector that forwards each emitted value to the action and suspends until it returns.
 */
package com.syrino.android.extensions

import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleCollector(private val action: suspend (value: Any?) -> Unit) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value)
    }
}
