/*
 * Returns a callback that resets the header model's live space to EMPTY and marks it dirty.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.app.models.spaces.api.LiveSpace

private fun FlexSpaceFragment.OfflineSpaceUpdater(): () -> Unit = {
    spaceHeaderComponent.model.apply {
        onlineLiveSpace = LiveSpace.EMPTY
        markDirty()
    }
}
