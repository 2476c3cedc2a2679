/*
 * Navigation command with no data beyond its callbacks, so its class alone identifies it. It asks
 * to be handled by the main tab.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class PopToNetworkRoot(
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
): NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean = true
}
