/*
 * Click callback that sends a NavigateToEvents command for the feature's parent, with a
 * MultiActionRunnable built from the same drawer view model and code 2 as its onSuccess action.
 */
package app.drawer

import app.dispatch.MultiActionRunnable
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class EventsNavigation(
    private val model: NavigationDrawerViewModel,
    private val feature: Feature<*>
) : () -> Unit {
    override fun invoke() {
        val parentId = feature.parentId
        val multiActionRunnable = MultiActionRunnable(model, 2)
        model.sendNavigationCommand(NavigateToEvents(parentId, onSuccess = multiActionRunnable))
    }
}
