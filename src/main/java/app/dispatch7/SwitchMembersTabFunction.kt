/*
 * Switches an existing members fragment to the given tab, or to its default tab when the tab is
 * null.
 */
package app.dispatch7

import com.syrino.android.features.members.screens.SpaceMembersFragment

class SwitchMembersTabFunction(@JvmField val tab: Int?) : Function1<SpaceMembersFragment, Unit> {
    override fun invoke(fragment: SpaceMembersFragment) {
        fragment.switchToTab(tab ?: SpaceMembersFragment.defaultTab)
    }
}
