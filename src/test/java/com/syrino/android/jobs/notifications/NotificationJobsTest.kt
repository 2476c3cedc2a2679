package com.syrino.android.jobs.notifications

import com.syrino.android.StartHarness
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
}
