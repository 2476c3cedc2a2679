/*
 * Click callback that sends NavigateToPersonalSettings, passing a DispatchingAction built from the
 * same drawer view model with code 3.
 */
package app.drawer

import app.dispatch11.DispatchingAction
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class PersonalSettingsNavigation(private val model: NavigationDrawerViewModel) :
    () -> Unit {
    override fun invoke() {
        val dispatchingAction = DispatchingAction(model, 3)
        model.sendNavigationCommand(NavigateToPersonalSettings(dispatchingAction))
    }
}
