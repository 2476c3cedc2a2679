/*
 * Click callback that runs the item state's reselection handler when invoked.
 */
package com.syrino.android.features.drawer.components.collections

class FlexSpaceItemReselectAction(
    private val state: FlexSpaceItemState,
) : () -> Unit {
    override operator fun invoke() {
        state.reselectionHandler.invoke()
    }
}
