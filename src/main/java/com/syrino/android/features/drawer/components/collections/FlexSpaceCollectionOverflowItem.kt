/*
 * Models the optional last row of a collection as one of three actions, each with its own click
 * handler; SeeMore also carries a count that defaults to 0.
 */
package com.syrino.android.features.drawer.components.collections

sealed class FlexSpaceCollectionOverflowItem {
    abstract val clickHandler: () -> Unit

    data class SeeMore(
        val spacesLeftToDiscover: Int = 0,
        override val clickHandler: () -> Unit
    ) : FlexSpaceCollectionOverflowItem()

    data class Explore(
        override val clickHandler: () -> Unit
    ) : FlexSpaceCollectionOverflowItem()

    data class CreateASpace(
        override val clickHandler: () -> Unit
    ) : FlexSpaceCollectionOverflowItem()
}
