/*
 * Creates a global feed screen, which takes no network argument, shows it in the held container
 * and returns the same fragment.
 */
package app.dispatch7

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.fragments.MBFragment

internal class GlobalFeedTabOpener(
    val container: MainContainerFragment
) : () -> MBFragment {
    override fun invoke(): MBFragment {
        val fragment = GlobalFeedFragment.create()
        container.showFragment(fragment)
        return fragment
    }
}
