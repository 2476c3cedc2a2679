/*
 * Collects every flow value through LifecycleCollector, running function on each one in turn
 * without cancelling earlier runs.
 */
package com.syrino.android.extensions

import kotlinx.coroutines.flow.Flow

internal class LifecycleCollectBlock(
    private val flow: Flow<Any?>,
    private val function: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        flow.collect(LifecycleCollector(function))
    }
}
