/*
 * Drives the signed-in app through the notification settings screen by tapping visible labels,
 * then reads what the backend stored through the api helper to check that each switch was saved.
 * Both tests open the same app-settings deep link and close the launched controller at the end.
 */
package com.syrino.android.jobs.settings

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.StartHarness.tap
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsJobTest {

    companion object {
        /**
         * JUnit needs a class rule as a static field, which JvmField provides, so both tests share
         * one backend.
         */
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val SETTINGS = "syrino://spaces/156/app-settings"
    }

    /**
     * Joins the texts of every tracked screen into one string, so a single contains check covers
     * them all and doubles as the failure message.
     */
    private fun texts(a: androidx.fragment.app.FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** Settings → Notifications shows the notification methods and each space's switch; turning a space off is saved at the stand-in. */
    @Test
    fun changeNotificationSettings() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        tap(a, "Notifications")
        assertNotNull(showing<SettingsNotificationsFragment>(a))
        val s = texts(a)
        assertTrue(s, s.contains("Email updates") && s.contains("Push notifications") && s.contains("Introductions"))
        // Per-space switches are stored in the notification_settings items, while notification
        // kinds are read from the member's users/me record in the next test.
        tap(a, "Introductions")
        val spaces = api("GET", "notification_settings").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        // first throws when no item has this label, so a missing row also fails the test.
        assertFalse(spaces.toString(), spaces.first { it.get("label").asString == "Introductions" }.get("value").asBoolean)
        StartHarness.close(c)
    }

    /** Settings → Notifications, switching a kind of notification off (New posts) saves it on the member at the stand-in. */
    @Test
    fun turnNotificationKindOff() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        tap(a, "Notifications")
        tap(a, "New posts")
        val kinds = api("GET", "users/me").second!!.asJsonObject.getAsJsonArray("notification_settings").map { it.asJsonObject }
        assertFalse(kinds.toString(), kinds.first { it.get("id").asString == "new_posts" }.get("value").asBoolean)
        StartHarness.close(c)
    }
}
