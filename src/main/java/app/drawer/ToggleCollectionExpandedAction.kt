/*
 * Flips a collection's expanded flag, stores the new value in the view model's map, and recomputes
 * the collection's activity indicator from it.
 */
package app.drawer

import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionState
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.midetec.api.ActivityIndicatorState

class ToggleCollectionExpandedAction(
    private val state: FlexSpaceCollectionState,
    private val viewModel: NavigationDrawerViewModel,
    private val collectionId: Long,
    private val indicatorState: ActivityIndicatorState?,
    private val items: List<FlexSpaceItemState>,
) : () -> Unit {
    override fun invoke() {
        state.isExpanded = !state.isExpanded
        // The map is keyed by collectionId, so a later toggle of the same collection overwrites
        // its entry.
        viewModel.collectionAndExpansionStateMap[collectionId] = state.isExpanded
        // Runs after the flip, so the indicator is computed from the new expanded value, for
        // example true after a collapsed collection is tapped.
        state.activityIndicatorState = viewModel.computeCollectionActivityIndicatorState(indicatorState, state.isExpanded, items)
    }
}
