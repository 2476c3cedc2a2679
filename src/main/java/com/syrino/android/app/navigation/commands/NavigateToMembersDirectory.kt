/*
 * Describes a request to open a space's members directory, tagged as flex-space and network
 * command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * listType is an Int that defaults to 1 when the caller omits it.
 */
class NavigateToMembersDirectory(
    val spaceId: Long,
    val listType: Int = 1,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand, NetworkNavigationCommand
{
    override fun shouldBeHandledByMainTab() = true
}
