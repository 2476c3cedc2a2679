/*
 * Id 0 opens the current user's profile fragment, and every other id runs the navigator's
 * back-press handling.
 */
package app.dispatch12

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

class ProfileNavigationAction(val actionId: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (actionId) {
            0 -> ProfileFragment.createForCurrentUser().show()
            else -> FragmentNavigator.handleBackPressed()
        }
    }
}
