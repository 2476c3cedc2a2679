/*
 * Runs one of four fixed actions chosen by `index`. Two do nothing, one restarts internal
 * onboarding with the cancel-progress strategy, and one dismisses any full-screen container
 * dialog.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

class MultiAction(@JvmField val index: Int) : MNAction, Serializable {

    override fun runThrows() {
        // The `when` has no else branch, so an index outside 0–3 is a silent no-op.
        when (index) {
            // These callbacks intentionally do nothing
            0 -> {}
            1 -> {}
            2 -> InternalOnboarding.navigator.run {
                // `beginLaunch` is called before the strategy is set, both on the same shared
                // navigator.
                beginLaunch()
                beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
            }
            3 -> FullScreenContainerDialog.forceDismissIfShowing()
        }
    }
}
