/*
 * Collects the current draft's dirty-state flow and passes every emitted value to
 * DirtyFlowCollector.
 */
package com.syrino.android.features.feed.screens

class DirtyFlowLambda(val fragment: PostFragment) {

    suspend fun invoke() {
        fragment.currentDraft.isDirtyFlow().collect(DirtyFlowCollector(fragment))
    }
}
