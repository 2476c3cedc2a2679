/*
 * Click callback that sends the drawer view model a NavigateToDiscovery command for the feature's
 * parent, passing along a MultiAction built from the same model with code 3.
 */
package app.drawer

import app.dispatch11.MultiAction
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class DiscoveryNavigation(
    private val model: NavigationDrawerViewModel,
    private val feature: Feature<*>
) : () -> Unit {
    override fun invoke() {
        val parentId = feature.parentId
        val multiAction = MultiAction(model, 3)
        model.sendNavigationCommand(NavigateToDiscovery(parentId, multiAction))
    }
}
