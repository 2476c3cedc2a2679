/*
 * Sends a NavigateToFlexSpaceCollection command for the stored collectionId through the view
 * model, with a MultiActionDispatcher built from the view model and code 4 as its success
 * callback.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import app.navigation.MultiActionDispatcher

class OpenFlexSpaceCollectionAction(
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
