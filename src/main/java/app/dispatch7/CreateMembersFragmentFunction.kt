/*
 * Builds a members fragment for the current network, shows it in the given container and returns
 * it, so whoever invokes this gets back a fragment that is already displayed.
 */
package app.dispatch7

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

class CreateMembersFragmentFunction(
    @JvmField val tab: Int?,
    @JvmField val container: MainContainerFragment
) : Function0<SpaceMembersFragment> {
    override fun invoke(): SpaceMembersFragment {
        // A null tab falls back to the fragment's default tab.
        val fragment = SpaceMembersFragment.create(Network.current(), tab ?: SpaceMembersFragment.defaultTab)
        container.showFragment(fragment)
        return fragment
    }
}
