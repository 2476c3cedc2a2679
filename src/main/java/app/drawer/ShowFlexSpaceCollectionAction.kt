/*
 * Navigates to the flex space collection with the given id, as OpenFlexSpaceCollectionAction does,
 * but passes a ComponentAction built from the view model and code 3 as the success callback.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import app.dispatch9.ComponentAction

class ShowFlexSpaceCollectionAction(
    private val viewModel: NavigationDrawerViewModel,
    private val collectionId: Long,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendNavigationCommand(NavigateToFlexSpaceCollection(collectionId = collectionId, onSuccess = ComponentAction(viewModel, 3)))
    }
}
