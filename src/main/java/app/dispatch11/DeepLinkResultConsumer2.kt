/*
 * Handles two outcomes for a deferred deep link. Scenario 0 receives the result of switching to
 * the target network. It either gives up and clears the deferred link, or moves the manager on and
 * resumes the link. Every other scenario receives a fetch error, clears the ambassador flag and
 * fails the context.
 */
package app.dispatch11

import app.consumers.NotificationsConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import java.io.Serializable
import timber.log.Timber

/** Class created to use a deep link callback after async operation with [DeepLinkContext] as payload **/
class DeepLinkResultConsumer2(val ctx: DeepLinkContext, val scenarioID: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?){
    when (scenarioID) {
      0 -> {
        val switchResult = value as Boolean
        // The deferred link is checked again because it may have been cleared while the switch was
        // running. If either check fails, the link is failed and then cleared.
        if (!switchResult || !DeepLinkManager.hasDeferredLink) {
          // Something went wrong or the preconditions are no longer valid
          Timber.w("Could not switch to the target network. Giving up.")
          ctx.signalError()
          DeepLinkManager.clearDeferredLink()
        } else {
          // The state is moved forward before handling resumes, even when onboarding is active and
          // handling is left for later.
          DeepLinkManager.transitionState(1)
          if (!ExternalOnboarding.isActive) {
            DeepLinkManager.handleDeferredLink(NotificationsConsumer(1), false, false)
          }
        }
      }
      else -> {
        val error = value as CommandError
        Timber.d(
          "Could not fetch referred members ${error.message}")
        // The error path also clears the ambassador flag, just as the empty-list case of the
        // members consumer does.
        User.current().clearAmbassadorNewLevelReached()
        ctx.signalError(error)
      }
    }
  }
}
