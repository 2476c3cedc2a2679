package app.analytics2

import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.utils.DialogUtil
import app.onboarding.flow.OnboardingNavigationAction
import java.io.Serializable
import timber.log.Timber

/**
 * Handles one of several callback results, chosen by [kind].
 */
class ResultConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Each kind expects value to be a particular type; a mismatch throws from the cast. Kinds 4 to
   * 6 do nothing, and any kind above 6 launches purchases.
   */
  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val token = value as String
        Timber.d("FCM Registration Token: $token")
        // The token is registered before the default topics are subscribed, and a fresh
        // subscription is requested for each topic on every call.
        RegistrationIntentService.updateFCMInstallation(
          token, TrackingAction(0), NavigationConsumer(0)
        )
        for (topic: String in RegistrationIntentService.defaultTopics) {
          FirebaseMessaging.getInstance().subscribeToTopic(topic)
        }
      }
      1 -> DialogUtil.showError(value as CommandError)
      // The camera opens only for true; for false nothing happens.
      2 -> if (value as Boolean) {
        CameraFragment.createForExistingUser(true).show()
      }
      3 -> {
        val space = value as LiveSpace
        Network.current().onlineLiveSpaces.dynamicAdd(space)
        // The space is added to the live list first and then the change is signalled.
        space.notifyPropertyChanged(2)
      }
      4 -> Unit
      5 -> Unit
      6 -> Unit
      else -> PaymentController.launchPurchases(OnboardingNavigationAction(4))
    }
  }
}
