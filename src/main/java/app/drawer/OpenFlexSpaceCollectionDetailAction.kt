/*
 * Does the same as OpenFlexSpaceCollectionAction: it sends the same command for the stored
 * collectionId, with a MultiActionDispatcher built from the view model and code 4 as the success
 * callback.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import app.navigation.MultiActionDispatcher

class OpenFlexSpaceCollectionDetailAction(
    private val viewModel: NavigationDrawerViewModel,
    private val collectionId: Long,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendNavigationCommand(NavigateToFlexSpaceCollection(
            collectionId = collectionId,
            onSuccess = MultiActionDispatcher(viewModel, 4)
        ))
    }
}
