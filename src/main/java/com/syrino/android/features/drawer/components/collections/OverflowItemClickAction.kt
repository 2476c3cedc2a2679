/*
 * Click callback that runs the overflow item's click handler when invoked.
 */
package com.syrino.android.features.drawer.components.collections

class OverflowItemClickAction(
    private val item: FlexSpaceCollectionOverflowItem,
) : () -> Unit {
    override operator fun invoke() {
        item.clickHandler.invoke()
    }
}
