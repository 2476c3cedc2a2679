/*
 * Reports that the members tab should be hidden unless the container's current child is a members
 * screen whose primary space context is the current network.
 */
package app.dispatch7

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.members.screens.SpaceMembersFragment

internal class HideMembersTabPredicate(
    val container: MainContainerFragment
) : () -> Boolean {
    override fun invoke(): Boolean {
        val currentContextSpace = (container.currentChildFragment as? SpaceMembersFragment)?.primarySpaceContext
        // A failed cast or missing context makes this null, which is not true, so the tab is
        // hidden.
        val shouldTabBeHidden = currentContextSpace?.isCurrentNetwork() != true
        return shouldTabBeHidden
    }
}
