/*
 * Builds a discovery screen for the current network, shows it in the held container and returns
 * that same fragment to the caller.
 */
package app.dispatch7

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.ui.fragments.MBFragment

internal class DiscoveryTabOpener(
    val container: MainContainerFragment
) : () -> MBFragment {
    override fun invoke(): MBFragment {
        val fragment = DiscoveryFragment.forSpace(Network.current())
        container.showFragment(fragment)
        return fragment
    }
}
