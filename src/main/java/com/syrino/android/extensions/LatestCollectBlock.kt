/*
 * Collects a flow with collectLatest, so a new emission cancels the function still running for the
 * previous value.
 */
package com.syrino.android.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class LatestCollectBlock(
    private val flow: Flow<Any?>,
    private val function: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        flow.collectLatest { LatestActionBlock(action = function)(it) }
    }
}
