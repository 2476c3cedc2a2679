/*
 * Click callback that runs the item state's selection handler when invoked.
 */
package com.syrino.android.features.drawer.components.collections

class FlexSpaceItemSelectAction(
    private val state: FlexSpaceItemState,
) : () -> Unit {
    override operator fun invoke() {
        state.selectionHandler.invoke()
    }
}
