/*
 * Describes a request to open a space's events list, tagged as both flex-space and network
 * command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * listType is a free string; callers who omit it get "upcoming".
 */
class NavigateToEvents(
    val spaceId: Long,
    val listType: String = "upcoming",
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand, NetworkNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean {
        return true
    }
}
