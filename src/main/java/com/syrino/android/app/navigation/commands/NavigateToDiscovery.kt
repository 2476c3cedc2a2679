/*
 * Describes a request to open discovery for one space, tagged as both flex-space and network
 * command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToDiscovery(
    val spaceId: Long,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand, NetworkNavigationCommand {
    // Always true, so the command reports that the main tab should handle it.
    override fun shouldBeHandledByMainTab(): Boolean {
        return true
    }
}
