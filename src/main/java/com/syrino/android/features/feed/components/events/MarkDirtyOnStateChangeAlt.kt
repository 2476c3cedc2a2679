/*
 * When invoked, signals a state change on the composite's model and then marks it dirty.
 */
package com.syrino.android.features.feed.components.events

class MarkDirtyOnStateChangeAlt(private val composite: EventInfoComposite) : () -> Unit {
    override fun invoke() {
        composite.model.signalStateChanged().markDirty()
    }
}
