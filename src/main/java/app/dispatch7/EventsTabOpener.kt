/*
 * Creates an events screen for the current network with the held filter, shows it in the held
 * container and returns that fragment to the caller.
 */
package app.dispatch7

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.ui.fragments.MBFragment

internal class EventsTabOpener(
    val filter: String,
    val container: MainContainerFragment
) : () -> MBFragment {
    override fun invoke(): MBFragment {
        val fragment = EventsFragment.create(Network.current(), filter)
        container.showFragment(fragment)
        return fragment
    }
}
