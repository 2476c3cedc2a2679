/*
 * Asks the drawer view model to navigate to flex space creation for the stored collection, passing
 * a FragmentAction built from the view model and the code 1 as the success callback.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.midetec.api.FlexSpaceCollection

import app.dispatch9.FragmentAction

class CreateFlexSpaceAction(
    private val viewModel: NavigationDrawerViewModel,
    private val collection: FlexSpaceCollection,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendNavigationCommand(NavigateToCreateFlexSpace(collection = collection, onSuccess = FragmentAction(viewModel, 1)))
    }
}
