/*
 * Holds a flex space row's display data, which is fixed at construction, plus a selection flag and
 * click handlers that Compose observes, so readers recompose when they are reassigned.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.midetec.api.ActivityIndicatorState
import com.syrino.android.features.midetec.api.PromotedIndicatorState

class FlexSpaceItemState(
    val id: Long,
    val collectionId: Long,
    val name: MNString = MNString.EMPTY,
    val position: Int = 0,
    val avatarUrl: String = String.empty(),
    val activityIndicatorState: ActivityIndicatorState? = null,
    val promotedIndicatorState: PromotedIndicatorState? = null,
    val showCoachmark: Boolean = false,
    isSelected: Boolean = false
) {
    var isSelected: Boolean by mutableStateOf(isSelected)
    /**
     * Both handlers start as no-ops, so clicks on the row do nothing until an owner assigns real
     * handlers.
     */
    var selectionHandler: () -> Unit by mutableStateOf({})
    var reselectionHandler: () -> Unit by mutableStateOf({})
}
