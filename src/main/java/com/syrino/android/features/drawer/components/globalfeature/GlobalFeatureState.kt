/*
 * Holds one drawer entry, keeping its label, icon and selection in Compose state so that writes
 * recompose readers. The id and the handler lambdas are plain properties and are not observed.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString

class GlobalFeatureState(
    val id: Long,
    name: MNString,
    iconId: Int,
    isSelected: Boolean = false,
    var selectionHandler: (() -> Unit)? = null,
    var reselectionHandler: (() -> Unit)? = null
) {
    var name: MNString by mutableStateOf(name)
    var iconId: Int by mutableStateOf(iconId)
    var isSelected: Boolean by mutableStateOf(isSelected)
}
