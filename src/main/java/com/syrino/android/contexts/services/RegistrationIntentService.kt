/*
 * Sends the current Firebase messaging token to the server through AppConfig.updateDeviceToken.
 * The intent handler and the two-argument updateFCMInstallation both fetch the token
 * asynchronously, then call the three-argument overload. That overload uses the shared
 * installationInProgress flag to drop calls made during a running update, and it clears the flag
 * in both outcome callbacks. After a successful update, a blank token turns off push delivery for
 * the current user.
 */
package com.syrino.android.contexts.services

import android.app.IntentService
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import timber.log.Timber

/**
 * Service that sends the FCM token to the server
 */
class RegistrationIntentService : IntentService("RegistrationIntentService") {

  @Deprecated("Deprecated in Java")
  public override fun onHandleIntent(intent: Intent?) {
    // A null token is dropped without any update, and both the success and the failure of the
    // update are ignored here.
    fetchFirebaseToken(onSuccess = { it?.let { updateFCMInstallation(it, {}, {}) } },
                       onError = { error ->
                         Timber.e("Unable to fetch the Firebase token: $error")
                       })
  }

  companion object {
    internal var installationInProgress = false
    internal val defaultTopics = arrayOf("global")

    /**
     * Fetches the current Firebase token and hands it to [onSuccess], or the failure to [onError]
     */
    private fun fetchFirebaseToken(
      onSuccess: MNConsumer<String?>,
      onError: MNConsumer<Throwable?>
    ) {
      try {
        FirebaseMessaging.getInstance().token
          .addOnSuccessListener { deviceToken ->
            onSuccess.accept(deviceToken)
          }
          .addOnFailureListener { error ->
            onError.accept(error)
          }
      } catch (e: NullPointerException) {
        // A NullPointerException raised while getting the instance or the token goes to onError,
        // just like an asynchronous failure.
        onError.accept(e)
      }
    }

    /**
     * Disables push notifications for the user if deviceToken is blank
     */
    internal fun validateNotificationSettings(deviceToken: String) {
      Timber.d("Validate Notification Settings From Token: '$deviceToken'")

      if (deviceToken.isBlank()) {
        // Disable push notifications for the user
        User.current().setNotificationDeliverySetting("push", false)
      }
    }

    fun updateFCMInstallation(
      token : String,
      onNext : MNAction,
      onError : MNConsumer<CommandError>
    ) {
      // A call made while another update is pending returns without invoking either of its
      // callbacks.
      if (installationInProgress) return
      installationInProgress = true

      AppConfig.updateDeviceToken(token,
        {
          validateNotificationSettings(token)
          MNCallback.safeInvoke(onNext)
          // The flag is reset only after the callbacks run, so a callback that starts another
          // update is ignored. The same holds for the error path.
          installationInProgress = false
        },
        {
          onError.accept(it)
          installationInProgress = false
        })
    }

    /**
     * Failures to get the token are only logged and never reach onError.
     */
    @JvmStatic
    fun updateFCMInstallation(onNext : MNAction, onError : MNConsumer<CommandError>) = fetchFirebaseToken(
      { it?.let { token -> updateFCMInstallation(token, onNext, onError) } }, { error -> Timber.w(error) })
  }
}
