package com.syrino.android.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Lifecycle-aware collect where a newer value cancels work still running for an older one.
 */
internal class LatestLifecycleBlock(
    // The lifecycle owner to repeat the block on.
    private val owner: LifecycleOwner,
    // The [Lifecycle.State] to repeat the block with.
    private val state: Lifecycle.State,
    // The upstream flow to collect in a lifecycle-aware manner
    private val flow: Flow<Any?>,
    private val function: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // repeatOnLifecycle starts collection each time the owner reaches state and cancels it
        // when dropping below, suspending until destroyed.
        owner.repeatOnLifecycle(state) {
            LatestCollectBlock(flow = flow, function = function)()
        }
    }
}
