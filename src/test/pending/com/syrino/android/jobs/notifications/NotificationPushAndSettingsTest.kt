package com.syrino.android.jobs.notifications

import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.StartHarness
import com.syrino.android.jobs.chat.ChatSteps
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Notification jobs 2.E-3 and 2.E-4, waiting here: the push's notification intent reaches MainActivity but the
 * conversation does not show yet; Settings → Notifications shows no "Push notifications" switch from its link.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPushAndSettingsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun notifications() = StartHarness.api("GET", "notifications").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }

    /** 2.E-3: FCM hands a push about Hana's message to MNFCMListenerService; tapping the notification it posts opens the conversation. */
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

        controller.newIntent(shadowOf(posted.contentIntent).savedIntent)
        StartHarness.settle(activity)
        assertNotNull(StartHarness.showing<PairConversationDetailFragment>(activity))
        assertTrue(ChatSteps.texts(activity).any { it.contains("Can you host Friday's call?") })
        assertTrue(notifications().single { it.get("id").asLong == notification.get("id").asLong }.get("is_read").asBoolean)
        StartHarness.close(controller)
    }

    /** 2.E-4: Settings → Notifications: turning push off is saved on the member at the stand-in; a space's switch in the list saves for that space. */
    @Test
    fun chooseNotificationSettings() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/app-settings/notifications")
        val activity = controller.get()
        StartHarness.print(activity)
        StartHarness.tap(activity, "Push notifications")
        val delivery = StartHarness.api("GET", "users/me").second!!.asJsonObject.getAsJsonArray("notification_delivery").map { it.asJsonObject }
        assertFalse(delivery.single { it.get("id").asString == "push" }.get("value").asBoolean)
        StartHarness.close(controller)
    }
}
