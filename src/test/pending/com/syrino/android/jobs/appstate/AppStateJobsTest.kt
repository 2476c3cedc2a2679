package com.syrino.android.jobs.appstate

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.jobs.onboarding.Screen
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** §2.P job 1 and 2: connection lost, upgrade required and maintenance, each caused at the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppStateJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StartHarness.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = StartHarness.stopBackend()
    }

    @After
    fun backendBackToNormal() {
        StartHarness.startBackend()
        Screen.store().setSetting("maintenance", false)
        Screen.store().setSetting("min_app_build", 0)
    }

    /** Job 1: with the server unreachable the start shows "connection lost". */
    @Test
    fun unreachableServerShowsConnectionLost() {
        StartHarness.stopBackend()
        val controller = StartHarness.launch()
        val activity = controller.get()
        assertTrue(Screen.showing(activity).toString(), "ErrorFragment" in Screen.showing(activity))
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.error_connection)))
        StartHarness.close(controller)
    }

    /** Job 1: a build below the server's minimum (HTTP 426) shows "upgrade required" with the server's message. */
    @Test
    fun oldBuildShowsUpgradeRequired() {
        Screen.store().setSetting("min_app_build", 999_999_999)
        val controller = StartHarness.launch()
        val activity = controller.get()
        assertTrue(Screen.showing(activity).toString(), "ErrorFragment" in Screen.showing(activity))
        assertTrue(Screen.texts(activity).contains("Please update the app to keep using Syrino Community."))
        StartHarness.close(controller)
    }

    /** Job 2: while the server is in maintenance (HTTP 503) the app shows the message at its maintenance address. */
    @Test
    fun maintenanceShowsServerMessage() {
        // A first start keeps the configuration's maintenance-message address.
        StartHarness.close(StartHarness.launch())
        Screen.store().setSetting("maintenance", true)
        val controller = StartHarness.launch()
        val activity = controller.get()
        assertTrue(Screen.showing(activity).toString(), "ErrorFragment" in Screen.showing(activity))
        assertTrue(Screen.texts(activity), Screen.texts(activity).contains("We are doing some maintenance and will be back shortly."))
        StartHarness.close(controller)
    }
}
