/*
 * Click callback that runs the collection's reselection handler, looked up at click time.
 */
package com.syrino.android.features.drawer.components.collections

internal class ReselectionClickAction(private val state: FlexSpaceCollectionState) : () -> Unit {
    override fun invoke() {
        state.reselectionHandler()
    }
}
