/*
 * Returns a callback that stores the given live space on the header model, then marks it dirty.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.app.models.spaces.api.LiveSpace

private fun FlexSpaceFragment.OnlineLiveSpaceUpdater(space: LiveSpace): () -> Unit = {
    spaceHeaderComponent.model.apply {
        onlineLiveSpace = space
        markDirty()
    }
}
