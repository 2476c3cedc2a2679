/*
 * Turns an integer code into one global navigation step, so the step can travel as a serializable
 * MNAction; codes 0 and 3 do nothing.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable navigation action; [kind] selects which action runs.
 */
class NavigationAction(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // Does nothing.
            0 -> {}
            1 -> {
                // UiAction passes code 1 to the checklist-complete dialog, so running it dismisses
                // any showing container.
                FullScreenContainerDialog.forceDismissIfShowing()
            }
            2 -> {
                FragmentNavigator.handleBackPressed()
            }
            // Does nothing.
            3 -> {}
            else -> {
                // Every code other than 0 to 3, negatives included, opens the events screen.
                Timber.d("All Events Selected")
                EventsFragment.create().show()
            }
        }
    }
}
