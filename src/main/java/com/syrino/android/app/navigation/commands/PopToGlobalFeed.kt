/*
 * Navigation command handled on the main tab. Its only data is the fallbackToNetworkRoot flag,
 * which defaults to false. @JvmOverloads lets Java callers leave out trailing defaulted arguments.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class PopToGlobalFeed @JvmOverloads constructor(
    val fallbackToNetworkRoot: Boolean = false,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
): NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}
