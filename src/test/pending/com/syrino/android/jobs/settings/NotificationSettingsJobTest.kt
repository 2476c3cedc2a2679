package com.syrino.android.jobs.settings

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.showing
import com.syrino.android.StartHarness.tap
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pending: after the switch card's icon background mend, the notification settings screen still does not show. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val SETTINGS = "syrino://spaces/156/app-settings"
    }

    private fun texts(a: androidx.fragment.app.FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** §2.L-1: Settings → Notifications shows the notification methods with their switches. */
    @Test
    fun openNotificationSettings() {
        val c = StartHarness.launchSignedIn(SETTINGS)
        val a = c.get()
        tap(a, "Notifications")
        assertNotNull(showing<SettingsNotificationsFragment>(a))
        val s = texts(a)
        assertTrue(s, s.contains("Email updates") && s.contains("Mobile push"))
        StartHarness.close(c)
    }

}
