/*
 * Enables or disables the title bar's primary right button to match each dirty-state value it
 * receives.
 */
package com.syrino.android.features.feed.screens

import kotlinx.coroutines.flow.FlowCollector

class DirtyFlowCollector(val fragment: PostFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.titleComponent.model.togglePrimaryRightEnabled(value)
    }
}
