/*
 * Click callback that sends a NavigateToSpace command for the space's id, with a
 * ViewActionRunnable built from the same drawer view model and code 3 as onSuccess.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigateToSpace
import app.actions5.ViewActionRunnable
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

class SpaceNavigation(
    private val model: NavigationDrawerViewModel,
    private val spaceData: FlexSpaceTinyData
) : () -> Unit {
    override fun invoke() {
        val id = spaceData.id
        val viewAction = ViewActionRunnable(model, 3)
        model.sendNavigationCommand(NavigateToSpace(id, onSuccess = viewAction))
    }
}
