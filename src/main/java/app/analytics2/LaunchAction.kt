/*
 * Serializable MNAction with no arguments whose kind picks its effect at run time: nothing for 0,
 * account-management external onboarding for 1, a fixed member-funnel click event for 2, and app
 * settings for any other kind, negatives included.
 */
package app.analytics2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import java.io.Serializable

/**
 * Runs one of several parameterless launch actions, chosen by [kind].
 */
class LaunchAction(val kind: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (kind) {
      0 -> Unit
      1 -> ExternalOnboarding.navigator.beginStrategy(
        ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT
      )
      2 -> LegacyAnalytics.sendEvent(
        "clicked member_funnel", "click", "member_funnel",
        "bundle_buy_crypto_wallet_form_internal_add-wallet-link"
      )
      else -> AppUtil.launchAppSettings()
    }
  }
}
