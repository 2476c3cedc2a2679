package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication

/**
 * Sends navigation into a space through the app's navigation bus, so the main tab opens it.
 */
object NavMain {

    @JvmStatic
    fun navigateToSpace(space: OwnableSpace) {
        MBApplication.navigationBus.send(NavigateToSpace(space.id), MBApplication.scope)
    }

    /**
     * Opens the network's own space, its top level.
     */
    @JvmStatic
    fun navigateIntoGroup(network: Network) {
        navigateToSpace(network)
    }
}
