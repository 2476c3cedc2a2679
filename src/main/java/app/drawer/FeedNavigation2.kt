/*
 * Click callback that sends a NavigateToFeed command for the feature's parent, with a UiAction
 * built from the same drawer view model and code 5 as onSuccess.
 */
package app.drawer

import app.dispatch6.UiAction
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class FeedNavigation2(
    private val model: NavigationDrawerViewModel,
    private val feature: Feature<*>
) : () -> Unit {
    override fun invoke() {
        val parentId = feature.parentId
        val uiAction = UiAction(model, 5)
        model.sendNavigationCommand(NavigateToFeed(parentId, onSuccess = uiAction))
    }
}
