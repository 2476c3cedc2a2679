/*
 * Returns a callback that marks the header model dirty only when index is 0.
 */
package com.syrino.android.features.midetec.fragments

private fun FlexSpaceFragment.SpaceHeaderRefresher(index: Int): () -> Unit {
    return {
        if (index == 0) {
            spaceHeaderComponent.model.markDirty()
        }
    }
}
