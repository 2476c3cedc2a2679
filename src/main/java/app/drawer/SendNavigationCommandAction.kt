/*
 * Sends the stored command on the view model's navigationBus inside the caller's coroutine; unlike
 * the Launch actions, it starts no coroutine of its own.
 */
package app.drawer

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import kotlinx.coroutines.CoroutineScope

class SendNavigationCommandAction(
    private val viewModel: NavigationDrawerViewModel,
    private val command: NavigationCommand,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigationBus.send(command)
    }
}
