/*
 * Holds a space id for a command that is handled on the main tab. Once given the FlexSpace, it
 * shows that space's management fragment and then runs the success callback.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.settings.fragments.SpaceManagementFragment

class NavigateToSpaceManagementSettings(
    val spaceId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
): NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean = true

    // Opens the management settings of the fetched space, then reports success.
    fun navigate(space: FlexSpace) {
        SpaceManagementFragment.create(space).show()
        // onSuccess wraps the constructor's action, so that action runs only after show() returns.
        onSuccess.run()
    }
}
