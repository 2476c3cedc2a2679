package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.midetec.api.ActivityIndicatorState

/**
 * State holder for a collection of flex spaces in the drawer.
 *
 * This class encapsulates all state needed for displaying and managing a collection of flex spaces,
 * including its display name, selection state, list of spaces, activity indicators, and expansion state.
 * It also provides handlers for user interactions like selection and expansion.
 *
 * @property id Unique identifier for this collection
 * @property position Display position in the drawer list
 * @property name The collection's display name
 * @property isSelected Whether this collection is currently selected
 * @property mideTec List of flex spaces contained in this collection
 * @property activityIndicatorState Optional indicator showing recent activity in this collection
 */
class FlexSpaceCollectionState(
    val id: Long,
    val position: Int = 0,
    name: MNString,
    isSelected: Boolean = false,
    mideTec: List<FlexSpaceItemState>? = null,
    overflowItem: FlexSpaceCollectionOverflowItem? = null,
    activityIndicatorState: ActivityIndicatorState? = null,
    isVisible: Boolean = false,
    expansionHandler: (() -> Unit)? = null,
    selectionHandler: (() -> Unit)? = null,
    reselectionHandler: (() -> Unit)? = null,
) {
    /**
     * Each field is backed by Compose state, so assigning it after construction recomposes any
     * reader.
     */
    var name: MNString by mutableStateOf(name)
    var isSelected: Boolean by mutableStateOf(isSelected)
    var isVisible: Boolean by mutableStateOf(isVisible)
    var overflowItem: FlexSpaceCollectionOverflowItem? by mutableStateOf(overflowItem)
    var activityIndicatorState: ActivityIndicatorState? by mutableStateOf(activityIndicatorState)
    /**
     * A collection starts expanded only when it was given at least one flex space; a null or empty
     * list starts collapsed.
     */
    var isExpanded: Boolean by mutableStateOf(mideTec?.isNotEmpty() == true)
    /**
     * Without a supplied handler, expansion just toggles isExpanded locally.
     */
    var expansionHandler: () -> Unit by mutableStateOf(expansionHandler ?: { isExpanded = !isExpanded })
    /**
     * Without a supplied handler, selection toggles isSelected; a caller-supplied handler replaces
     * this and must set isSelected itself.
     */
    var selectionHandler: () -> Unit by mutableStateOf(selectionHandler ?: { this.isSelected = !this.isSelected })
    var reselectionHandler: () -> Unit by mutableStateOf(reselectionHandler ?: {})
    /**
     * Observable list copied from the constructor argument, so later adds and removes recompose
     * the drawer.
     */
    val mideTec : MutableList<FlexSpaceItemState> = mutableStateListOf<FlexSpaceItemState>().apply {
        mideTec?.let { addAll(it) }
    }
}
