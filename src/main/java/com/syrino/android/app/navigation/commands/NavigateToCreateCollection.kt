/*
 * Describes a request to open collection creation; it needs no arguments beyond the callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToCreateCollection(
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand
{
    // Fixed at false, unlike the collection-viewing command, which returns true.
    override fun shouldBeHandledByMainTab(): Boolean
    {
        return false
    }
}
