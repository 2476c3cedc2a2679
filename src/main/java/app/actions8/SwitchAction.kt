/*
 * Runs one fixed, argument-free step chosen by caseIndex: cases 0 to 2 do nothing, case 3 starts
 * the internal-gates onboarding strategy, and any other value handles a back press.
 */
package app.actions8

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import java.io.Serializable

class SwitchAction(@JvmField val caseIndex: Int) : MNAction, Serializable {
    override fun runThrows(): Unit = when (caseIndex) {
        // Indices 0, 1 and 2 deliberately do nothing.
        0, 1 -> {
        }
        3 -> {
            val navigator = InternalOnboarding.navigator
            navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
        }
        2 -> {}
        else -> FragmentNavigator.handleBackPressed()
    }
}
