/*
 * Turns each incoming Firebase data message into a system notification and keeps the device token
 * registered. onMessageReceived reads the title, text, link and unread count from the data map,
 * and refreshes notifications if the main activity exists. It then posts a notification whose tap
 * reopens MainActivity with the link attached, and sends an analytics event when the link has a
 * chat_id. onNewToken either starts RegistrationIntentService or updates the installation
 * directly, depending on whether the app is in the foreground.
 */
package com.syrino.android.contexts.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.empty
import com.syrino.android.features.notifications.NotificationManager
import kotlin.random.Random
import timber.log.Timber

/**
 * Service that listens for Firebase Messages and does thing with them.
 */
class MNFCMListenerService : FirebaseMessagingService() {

  companion object {
    /**
     * Intent extra key that carries the notification's link into MainActivity.
     */
    const val NOTIFICATION_LINK : String = "link"
  }

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    val data: MutableMap<String, String> = remoteMessage.data
    val title: String = data.get("title") ?: String.empty()
    val message: String = data.get("text") ?: String.empty()
    val link: String = data.get("link") ?: String.empty()
    // Missing or non-numeric values become 0, so "3" gives 3 and "abc" gives 0. The count is only
    // written to the log line.
    val unreadCount: Int = (data.get("unread_count") ?: String.empty()).toIntOrNull() ?: 0

    var logMessage = "Received a Push Notification from: " + remoteMessage.from + ","
    logMessage += " Title: '$title',"
    logMessage += " Text: '$message',"
    logMessage += " link: '$link',"
    logMessage += " unread count: $unreadCount"
    Timber.d(logMessage)

    // With no main activity the notification is still posted, but no list refresh happens. Fetch
    // failures are only logged.
    if (MBApplication.isMainActivityInitialized()) {
      NotificationManager.fetch(
        MBApplication.getMainActivity(),
        { MBApplication.getMainActivity().onNotificationsUpdate() },
        { error: CommandError -> Timber.e("Failed to fetch notifications") })
    }

    // One random value serves as both the notification id and the PendingIntent request code.
    // Separate pushes therefore get separate PendingIntents and notifications instead of replacing
    // one another, unless two random values happen to match.
    val notificationId: Int = Random.nextInt()
    val intent = Intent(this, MainActivity::class.java).apply {
      action = Intent.ACTION_MAIN
      addCategory(Intent.CATEGORY_LAUNCHER)
      putExtra(NOTIFICATION_LINK, link)
      // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instead of stacking a
      // new instance on top of it.
      flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or
        Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
    }


    val pendingIntent = PendingIntent.getActivity(
      /* context = */ this,
      /* requestCode = */ notificationId,
      /* intent = */ intent,
      /* flags */    PendingIntent.FLAG_ONE_SHOT or
                     PendingIntent.FLAG_IMMUTABLE)

    val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationBuilder = NotificationCompat.Builder(this, "mighty_channel")
      .setSmallIcon(R.drawable.system_notif)
      .setColor(Config.appMainColor(this))
      .setContentTitle(if(title.isNotBlank()) title else "Studio App")
      .setContentText(message)
      .setAutoCancel(true)
      .setSound(defaultSoundUri)
      .setContentIntent(pendingIntent)
      .setStyle(NotificationCompat.BigTextStyle()
                  .bigText(message)
      )

    val notification: Notification = notificationBuilder.build()
    AppUtil.sendNotification(this, notification, notificationId)

    val url = link.toUri()
    val chatId: String? = url.getQueryParameter("chat_id")
    // The analytics event fires only when the link carries a chat_id query parameter.
    chatId?.let {
      LegacyAnalytics.sendEvent("new space chat message push notification", "view", "chat", chatId)
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)

    // Only start the service while the app is in the foreground
    if (MBApplication.isForeground) {
      startService(Intent(this, RegistrationIntentService::class.java))
    } else {
      // In the background no service is started. The token is fetched and sent through
      // updateFCMInstallation with empty callbacks instead.
      RegistrationIntentService.updateFCMInstallation(onNext = {
      }, onError = {
      })
    }
  }
}
