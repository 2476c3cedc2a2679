/*
 * Maps an action id to one onboarding or navigation step. Id 0 starts the external gates strategy,
 * 1 begins internal onboarding completion, and 3 runs back-press handling.
 */
package app.onboarding.flow

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import java.io.Serializable
import timber.log.Timber

class OnboardingNavigationAction(val actionId: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Any id below 0 or above 4 falls through to the analytics click event, so only ids 0 to 4
        // skip the logging.
        when (actionId) {
            0 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            1 -> {
                Timber.d("Entering Network (Completion)...")
                InternalOnboarding.navigator.beginCompletion()
            }
            // Actions 2 and 4 do nothing
            2 -> {}
            3 -> FragmentNavigator.handleBackPressed()
            4 -> {}
            else -> LegacyAnalytics.sendEvent(
                "clicked add-wallet link on your-settings",
                "click",
                "button",
                "add-wallet"
            )
        }
    }
}
