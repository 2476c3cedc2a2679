package com.syrino.android.features.notifications

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationData
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

object NotificationManager {
  /* Manages the app's notifications.
     This class fetches and stores notifications, provides helper methods to get unread count, mark as read, and so on.
  */
  @JvmStatic
  var notifications: List<NotificationData> = listOf()
    internal set
  @JvmStatic
  var unreadNotificationsCount = 0
    internal set
  @JvmStatic
  @get:JvmName("hasNotifications")
  val hasNotifications get() = notifications.isNotEmpty()
  @JvmStatic
  @get:JvmName("notificationsCount")
  val notificationsCount get() = notifications.size
  @JvmStatic
  @get:JvmName("hasUnreadNotifications")
  val hasUnreadNotifications get() = hasNotifications && unreadNotificationsCount > 0

  @JvmStatic
  @JvmOverloads
  fun broadcastNotificationUpdate(updateView: Boolean = false) {
    val broadcastArgs = Bundle()
    broadcastArgs.putBoolean("Key::update_view", updateView)
    BroadcastUtil.sendLocalBroadcast("event:data:notification", broadcastArgs)
  }

  /* Adds a notification if none with the same id is found, otherwise it updates the existing notification.
  */
  @JvmStatic
  fun addOrUpdateNotification(notification: NotificationData) {
    // Matching is by id only, so a re-delivered notification updates in place instead of being
    // listed twice.
    val existingNotification = notifications.find {
      it.id == notification.id
    }
    if (existingNotification != null) {
      // Only a read-to-unread flip raises the count; an unread-to-read update leaves it unchanged.
      if (existingNotification.isRead && !notification.isRead) {
        unreadNotificationsCount++
      }
      existingNotification.copyFrom(notification)
    } else {
      // New notifications go to the front, so the list stays newest first.
      notifications = listOf(notification) + notifications
      // Counted as unread even when the incoming notification is already marked read.
      unreadNotificationsCount++
    }
  }

  @JvmStatic
  fun forceSetUnreadNotificationsCount(unreadNotifications: Int) {
    // Replaces the local tally outright, for example with a server count; the list is not touched.
    unreadNotificationsCount = unreadNotifications
  }

  @JvmStatic
  fun clear() {
    notifications = listOf()
    unreadNotificationsCount = 0
  }

  @JvmStatic
  fun fetch(
    subscriptionHandler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // Fetches the first page of up to 100 notifications
    NetworkPresenter.getNotifications(subscriptionHandler, {
      notifications = it.items
      // Uses the server's unread total, which can exceed the 100 items held locally.
      unreadNotificationsCount = it.meta.notCountOfItems
      onSuccess.run()
    }, onError, "1", "100")
  }

  @JvmStatic
  fun markAllAsRead(
    subscriptionHandler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    NetworkPresenter.markAllNotificationsAsRead(subscriptionHandler, {
      // Only the count is reset; the held notifications keep their own read flags.
      unreadNotificationsCount = 0
      onSuccess.run()
    }, { onError.accept(it) })
  }

}
