/*
 * Logs the space name and requested index, switches a members screen to that tab, then runs the
 * completion action.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

internal class MembersTabSelector(
    val space: FlexSpace,
    val tabIndex: Int,
    val onDone: MNAction
) : (MBFragment) -> Unit {
    override fun invoke(fragment: MBFragment) {
        Timber.d("'${space.name}' Switching to member list tab: $tabIndex")

        (fragment as? SpaceMembersFragment)?.switchToTab(tabIndex)

        // Runs even when the fragment is not a members screen and no switch happened.
        onDone.run()
    }
}
