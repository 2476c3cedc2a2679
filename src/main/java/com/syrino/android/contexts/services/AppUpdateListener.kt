package com.syrino.android.contexts.services

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Re-submits the FCM token to the server once the app has been updated.
 */
@SuppressLint("UnsafeProtectedBroadcastReceiver")
class AppUpdateListener : BroadcastReceiver() {

  /**
   * Both callbacks are no-ops, so success and failure go unreported here.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    RegistrationIntentService.updateFCMInstallation(
      onNext = {
      },
      onError = {
      })
  }
}
