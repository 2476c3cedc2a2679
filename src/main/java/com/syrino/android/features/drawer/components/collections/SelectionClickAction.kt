/*
 * Click callback that runs the collection's selection handler, looked up at click time.
 */
package com.syrino.android.features.drawer.components.collections

internal class SelectionClickAction(private val state: FlexSpaceCollectionState) : () -> Unit {
    override fun invoke() {
        state.selectionHandler()
    }
}
