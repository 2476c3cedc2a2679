/*
 * Carries a deep link through a two-step flow. Scenario 0 takes the bundle data and opens the plan
 * screen, passing along a new consumer for the same context with scenario 1. Scenario 1 takes the
 * Boolean outcome of that screen and finishes the deep link with success or error.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import java.io.Serializable

/** Class created to use a deep link callback after async operation with [DeepLinkContext] as payload **/
class DeepLinkBundleConsumer(val ctx: DeepLinkContext, val scenarioID: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?){
    when (scenarioID) {
      0 -> {
        val bundleData = value as BundleData
        // Any scenario other than 0 goes to the Boolean branch, so the 1 here only has to differ
        // from 0.
        ExternalOnboarding.navigator.launchPlanAbout(DeepLinkBundleConsumer(ctx, 1), bundleData)
      }
      else -> {
        // A null or non-Boolean value throws here, before either signal is sent.
        val success = value as Boolean
        if (success) {
          ctx.signalSuccess()
        } else {
          ctx.signalError()
        }
      }
    }
  }
}
