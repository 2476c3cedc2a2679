/*
 * Keeps a drawer link's name in Compose snapshot state, so assigning name recomposes whatever
 * reads it, while the click handler is a plain var that triggers no recomposition.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.runtime.mutableStateOf
import com.syrino.android.app.models.strings.MNString

class LinkItemState(
    name: MNString = MNString.EMPTY,
    clickHandler: () -> Unit = {}
) {
    private val nameState = mutableStateOf(name)
    var name: MNString
        get() = nameState.value
        set(value) {
            nameState.value = value
        }
    var clickHandler: () -> Unit = clickHandler
}
