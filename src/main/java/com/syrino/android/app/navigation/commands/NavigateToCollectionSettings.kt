/*
 * Describes a request to open the settings of one FlexSpaceCollection, tagged only as a network
 * navigation command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.FlexSpaceCollection

/**
 * It implements no FlexSpaceNavigationCommand, so it has no shouldBeHandledByMainTab override.
 */
class NavigateToCollectionSettings(
    val collection: FlexSpaceCollection,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), NetworkNavigationCommand
