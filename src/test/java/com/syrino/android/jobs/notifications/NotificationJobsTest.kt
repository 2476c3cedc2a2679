package com.syrino.android.jobs.notifications

import com.syrino.android.StartHarness
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.jobs.chat.ChatSteps
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Notification jobs (census 2.E) from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun notifications() = StartHarness.api("GET", "notifications").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }

    /** 2.E-2: "Mark all as read" on the Notifications tab reads every notification at the stand-in and leaves the screen. */
    @Test
    fun markAllAsRead() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/notifications", "host@syrino.test", "host-pass-1")
        val activity = controller.get()
        assertTrue(notifications().any { !it.get("is_read").asBoolean })
        StartHarness.tap(activity, "Mark all as read")
        assertTrue(notifications().all { it.get("is_read").asBoolean })
        assertTrue("Mark all as read" !in StartHarness.allTexts(activity))
        StartHarness.close(controller)
    }

    /** 2.E-1: Ben's message notifies Cai; Cai's Notifications tab lists it, and tapping it opens the conversation and reads it. */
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
}
