/*
 * Used as a fragment callback: it logs the space and tab, switches an events screen to the named
 * child tab, then runs the given action.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

class EventTabSwitchFunction(
    private val space: FlexSpace,
    private val tabName: String,
    private val action: MNAction
) : (MBFragment) -> Unit {

    override fun invoke(selectedFragment: MBFragment) {
        Timber.d("${space.name}'' Switching to event tab: $tabName")
        (selectedFragment as? EventsFragment)?.switchToChild(tabName)
        action.run()
    }
}
