/*
 * Runs one fixed behaviour chosen by the integer kind when runThrows is called: kind 1 writes a
 * debug log line, kind 2 starts the paid sign-up flow at plan selection, and kind 4 passes a back
 * press to the fragment navigator. The kind is set once at construction and stored with the
 * Serializable object.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import java.io.Serializable
import timber.log.Timber

class SwitchAction(val kind: Int): MNAction, Serializable {
	override fun runThrows() {
		// Kinds 0, 3, 5 and the default do nothing.
		when(kind) {
			0 -> {}
			1 -> Timber.d("Default Success Handler Invoked")
			2 -> {
				// This flag is set before beginStrategy runs, so it is already in place when the
				// paid sign-up flow starts.
				AppSession.membershipStatus.isSwitchingBundles = true
				ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PAID_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
			}
			3 -> {}
			4 -> FragmentNavigator.handleBackPressed()
			5 -> {}
			else -> {}
		}
	}
}
