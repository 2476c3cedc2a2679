package com.syrino.android.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Lifecycle-aware collect where every value is fully handled, unlike LatestLifecycleBlock.
 */
internal class LifecycleBlock(
    // The lifecycle owner to repeat the block on.
    private val owner: LifecycleOwner,
    // The [Lifecycle.State] to repeat the block with.
    private val state: Lifecycle.State,
    // The upstream flow to collect in a lifecycle-aware manner
    private val flow: Flow<Any?>,
    private val function: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // Collection restarts on each return to state, so a cold flow emits again from the start.
        owner.repeatOnLifecycle(state) {
            LifecycleCollectBlock(flow = flow, function = function)()
        }
    }
}
