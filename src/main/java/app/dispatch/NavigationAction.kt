/*
 * Runs a navigation step chosen by mode. Mode 2 starts the plan-modification onboarding strategy,
 * 3 performs back navigation through FragmentNavigator, 0 and 1 do nothing, and every other value,
 * including negatives, opens the saved posts screen.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import java.io.Serializable

class NavigationAction(val mode: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {}
            1 -> {}
            2 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            3 -> FragmentNavigator.handleBackPressed()
            else -> SavedPostsFragment.create().show()
        }
    }
}
