/*
 * Invoking it signals a state change on the composite's model, then marks that model dirty.
 */
package com.syrino.android.features.feed.components.events

class MarkDirtyOnStateChange(private val composite: EventInfoComposite) : () -> Unit {
    override fun invoke() {
        composite.model.signalStateChanged().markDirty()
    }
}
