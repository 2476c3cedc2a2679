/*
 * Launches a coroutine in viewModelScope that sends a NavigateToCreateFlexSpace built with no
 * arguments; unlike CreateFlexSpaceAction, it passes no collection and no success callback.
 */
package app.drawer

import androidx.lifecycle.viewModelScope

import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import kotlinx.coroutines.launch

class LaunchCreateFlexSpaceAction(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.navigationBus.send(NavigateToCreateFlexSpace())
        }
    }
}
