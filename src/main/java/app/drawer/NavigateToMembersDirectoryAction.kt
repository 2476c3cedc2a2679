/*
 * Sends a navigation command through the drawer view model to open the members directory for the
 * feature's parentId, with a CallbackDispatcher built from the view model and code 4 as the
 * success callback.
 */
package app.drawer

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import app.dispatch6.CallbackDispatcher

class NavigateToMembersDirectoryAction(
    private val viewModel: NavigationDrawerViewModel,
    private val feature: Feature<*>,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendNavigationCommand(NavigateToMembersDirectory(spaceId = feature.parentId, onSuccess = CallbackDispatcher(viewModel, 4)))
    }
}
