/*
 * Click callback that sends NavigateToNetworkSettings with a DrawerActionRunnable of code 0, whose
 * run clears this model's side effect.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class NetworkSettingsNavigation(private val model: NavigationDrawerViewModel) :
    () -> Unit {
    override fun invoke() {
        val drawerAction = DrawerActionRunnable(model, 0)
        model.sendNavigationCommand(NavigateToNetworkSettings(drawerAction))
    }
}
