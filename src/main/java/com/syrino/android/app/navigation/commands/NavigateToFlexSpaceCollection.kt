/*
 * Describes a request to open a collection by id, tagged only as a flex-space command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToFlexSpaceCollection(
    val collectionId: Long,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand
{
    // Returns true, although this command is not a NetworkNavigationCommand.
    override fun shouldBeHandledByMainTab() = true
}
