/*
 * Clears a coachmark for type 0 and starts the completion strategy of external onboarding for any
 * type other than 0 or 1. The integer is fixed at construction and read on each run.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.global.CoachmarksModel
import java.io.Serializable

/**
 * Runs one of several actions selected by [type].
 */
class MultiAction(val type: Int) : MNAction,
    Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
            }
            1 -> {
            }
            else -> {
                // This branch is also taken for negative types and for any type of 2 or more.
                ExternalOnboarding.navigator
                    .beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
        }
    }
}
