package com.syrino.android.jobs.notifications

import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.StartHarness
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.jobs.chat.ChatSteps
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notification jobs from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun notifications() = StartHarness.api("GET", "notifications").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }

    /** "Mark all as read" on the Notifications tab reads every notification at the stand-in and leaves the screen, its loading overlay closed; the tab's badge counted the unread ones and is gone. */
    @Test
    fun markAllAsRead() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/notifications", "host@syrino.test", "host-pass-1")
        val activity = controller.get()
        assertTrue(notifications().any { !it.get("is_read").asBoolean })
        assertEquals("${notifications().count { !it.get("is_read").asBoolean }}", StartHarness.badge(activity, "Notifications"))
        StartHarness.tap(activity, "Mark all as read")
        assertTrue(notifications().all { it.get("is_read").asBoolean })
        assertNull(StartHarness.badge(activity, "Notifications"))
        assertTrue("Mark all as read" !in StartHarness.allTexts(activity))
        assertNull(StartHarness.screens(activity).toString(), StartHarness.showing<LoadingDialog.LoadingDialogFragment>(activity))
        StartHarness.close(controller)
    }

    /** Ben's message notifies Cai; Cai's Notifications tab lists it, and tapping it opens the conversation and reads it. */
    @Test
    fun readNotificationsAndOpenOne() {
        val ben = StartHarness.signIn("ben@syrino.test", "ben-pass-1")
        StartHarness.api("POST", "conversations", """{"user_ids":[4],"text":"Are you coming to the meetup?"}""", ben)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/notifications", "cai@syrino.test", "cai-pass-1")
        val activity = controller.get()
        assertNotNull(StartHarness.showing<NotificationFragment>(activity))
        assertTrue(ChatSteps.texts(activity).any { it.endsWith("Ben sent you a message") })

        StartHarness.tap(activity, "Ben sent you a message")
        assertNotNull(StartHarness.showing<PairConversationDetailFragment>(activity))
        assertTrue(ChatSteps.texts(activity).any { it.contains("Are you coming to the meetup?") })
        assertTrue(notifications().single { it.get("text").asString == "Ben sent you a message" }.get("is_read").asBoolean)
        StartHarness.close(controller)
    }

    /** The members kind: Ben's and Cai's cheers on Ana's post make one notification, which opens the members who cheered. */
    @Test
    fun openMembersNotification() {
        for (who in listOf("ben", "cai")) StartHarness.api("POST", "posts/1002/cheers", "{}", StartHarness.signIn("$who@syrino.test", "$who-pass-1"))
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/notifications")
        val activity = controller.get()
        StartHarness.tap(activity, "Ben and Cai cheered your post")
        assertNotNull(StartHarness.showing<GeneralMembersListFragment>(activity))
        assertTrue(StartHarness.allTexts(activity).containsAll(listOf("[link] Ben Brooks", "[link] Cai Chen")))
        assertTrue(notifications().single { it.get("text").asString == "Ben and Cai cheered your post" }.get("is_read").asBoolean)
        StartHarness.close(controller)
    }

    /** FCM hands a push about Hana's message to MNFCMListenerService; tapping the notification it posts opens the conversation. */
    @Test
    fun receivePushAndTapIt() {
        val host = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val conversation = StartHarness.api("POST", "conversations", """{"user_ids":[3],"text":"Can you host Friday's call?"}""", host).second!!.asJsonObject.get("id").asLong
        val controller = StartHarness.launchSignedIn(email = "ben@syrino.test", password = "ben-pass-1")
        val activity = controller.get()
        val notification = notifications().single { it.get("link").asString.contains("conversations/$conversation") }
        val push = android.os.Bundle().apply {
            putString("title", "Hana")
            putString("text", notification.get("text").asString)
            putString("link", notification.get("link").asString)
        }
        org.robolectric.Robolectric.buildService(MNFCMListenerService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val posted = shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals("Hana sent you a message", posted.extras.getString(android.app.Notification.EXTRA_TEXT))

        // Tapped, the notification's intent reaches the running MainActivity as Android hands it on: pause, new intent, resume.
        controller.pause().newIntent(shadowOf(posted.contentIntent).savedIntent).resume()
        StartHarness.settle(activity)
        assertNotNull(StartHarness.showing<PairConversationDetailFragment>(activity))
        assertTrue(ChatSteps.texts(activity).any { it.contains("Can you host Friday's call?") })
        assertTrue(notifications().single { it.get("id").asLong == notification.get("id").asLong }.get("is_read").asBoolean)
        StartHarness.close(controller)
    }

    /** Settings → Notifications: push turned off for the network, and notifications for the Design Course space, are saved at the stand-in. */
    @Test
    fun chooseNotificationSettings() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/app-settings")
        val activity = controller.get()
        StartHarness.tap(activity, "Notifications")
        StartHarness.print(activity)
        StartHarness.tap(activity, "Push notifications")
        val delivery = StartHarness.api("GET", "users/me").second!!.asJsonObject.getAsJsonArray("notification_delivery").map { it.asJsonObject }
        assertFalse(delivery.single { it.get("id").asString == "push" }.get("value").asBoolean)

        StartHarness.tap(activity, "Design Course")
        val spaces = StartHarness.api("GET", "notification_settings").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        assertEquals(listOf("13"), spaces.filter { !it.get("value").asBoolean }.map { it.get("id").asString })
        StartHarness.close(controller)
    }
}
