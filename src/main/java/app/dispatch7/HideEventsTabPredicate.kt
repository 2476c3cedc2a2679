/*
 * Reports that the events tab should be hidden unless the container's current child is an events
 * screen whose primary space context is the current network.
 */
package app.dispatch7

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.events.screens.EventsFragment

internal class HideEventsTabPredicate(
    val container: MainContainerFragment
) : () -> Boolean {
    override fun invoke(): Boolean {
        val currentContextSpace = (container.currentChildFragment as? EventsFragment)?.primarySpaceContext
        // A failed cast or missing context makes this null, which is not true, so the tab is
        // hidden.
        val shouldTabBeHidden = currentContextSpace?.isCurrentNetwork() != true
        return shouldTabBeHidden
    }
}
