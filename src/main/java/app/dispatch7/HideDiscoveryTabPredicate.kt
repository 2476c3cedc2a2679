/*
 * Reports that the discovery tab should be hidden unless the container's current child is a
 * discovery screen whose primary space context is the current network.
 */
package app.dispatch7

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.carousel.screens.DiscoveryFragment

internal class HideDiscoveryTabPredicate(
    val container: MainContainerFragment
) : () -> Boolean {
    override fun invoke(): Boolean {
        val currentContextSpace = (container.currentChildFragment as? DiscoveryFragment)?.primarySpaceContext
        // A failed cast or missing context makes this null, which is not true, so the tab is
        // hidden.
        val shouldTabBeHidden = currentContextSpace?.isCurrentNetwork() != true
        return shouldTabBeHidden
    }
}
