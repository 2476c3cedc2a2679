/*
 * Describes a request to open flex-space creation, optionally tied to a collection, tagged only as
 * a flex-space command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.FlexSpaceCollection

/**
 * collection defaults to null, so callers may start creation without choosing a collection.
 */
class NavigateToCreateFlexSpace(
    val collection: FlexSpaceCollection? = null,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    // Always false, whatever collection is passed.
    override fun shouldBeHandledByMainTab(): Boolean {
        return false
    }
}
