/*
 * Launches a coroutine in the view model's viewModelScope that sends NavigateToCreateCollection on
 * navigationBus, so invoke returns at once and the send stops if that scope is cancelled.
 */
package app.drawer

import androidx.lifecycle.viewModelScope

import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import kotlinx.coroutines.launch

class LaunchCreateCollectionAction(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.navigationBus.send(NavigateToCreateCollection())
        }
    }
}
