/*
 * Sends NavigateToSpace for the stored spaceId through sendNavigationCommand, passing a
 * CallbackDispatchAction made from the view model and code 3 to run on success.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import app.dispatch11.CallbackDispatchAction

class NavigateToSpaceAction(
    private val viewModel: NavigationDrawerViewModel,
    private val spaceId: Long,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendNavigationCommand(NavigateToSpace(spaceId = spaceId, onSuccess = CallbackDispatchAction(viewModel, 3)))
    }
}
