/*
 * Serializable MNAction with no arguments whose kind selects one call when it runs: kind 0 does
 * nothing, 1 signals that conversations changed, 2 opens app settings, 3 begins external
 * plan-modification onboarding, 4 begins internal completion onboarding, and every other kind,
 * negatives included, passes a back press to FragmentNavigator.
 */
package app.analytics2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import java.io.Serializable

/**
 * Runs one of several parameterless navigation actions, chosen by [kind].
 */
class NavigationAction(val kind: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (kind) {
      0 -> Unit
      1 -> Conversations.notifyConversationsChanged()
      2 -> AppUtil.launchAppSettings()
      3 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
      4 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
      else -> FragmentNavigator.handleBackPressed()
    }
  }
}
