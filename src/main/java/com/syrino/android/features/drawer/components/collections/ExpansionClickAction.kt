/*
 * Click callback that runs the collection's expansion handler, looked up at click time.
 */
package com.syrino.android.features.drawer.components.collections

internal class ExpansionClickAction(private val state: FlexSpaceCollectionState) : () -> Unit {
    override fun invoke() {
        state.expansionHandler()
    }
}
