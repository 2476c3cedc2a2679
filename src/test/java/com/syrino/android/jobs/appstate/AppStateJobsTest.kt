package com.syrino.android.jobs.appstate

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.google.firebase.appdistribution.FirebaseAppDistribution
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Connection lost, upgrade required and maintenance, each caused at the stand-in; tester updates (rating the app is RateAppJobTest). */
@RunWith(RobolectricTestRunner::class)
class AppStateJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @After
    fun backendBackToNormal() {
        StartHarness.startBackend()
        StartHarness.store().setSetting("maintenance", false)
        StartHarness.store().setSetting("min_app_build", 0)
    }

    private fun showsError(activity: androidx.fragment.app.FragmentActivity, text: String) {
        assertTrue(StartHarness.screens(activity).toString(), "ErrorFragment" in StartHarness.screens(activity).keys)
        assertTrue(StartHarness.allTexts(activity).toString(), text in StartHarness.allTexts(activity))
    }

    /** With the server unreachable the start shows "connection lost". */
    @Test
    fun unreachableServerShowsConnectionLost() {
        StartHarness.stopBackend()
        val controller = StartHarness.launch()
        showsError(controller.get(), controller.get().getString(R.string.error_connection))
        StartHarness.close(controller)
    }

    /** A build below the server's minimum (HTTP 426) shows "upgrade required" with the server's message. */
    @Test
    fun oldBuildShowsUpgradeRequired() {
        StartHarness.store().setSetting("min_app_build", 999_999_999)
        val controller = StartHarness.launch()
        showsError(controller.get(), "Please update the app to keep using Syrino Community.")
        StartHarness.close(controller)
    }

    /** While the server is in maintenance (HTTP 503) the app shows the message at its maintenance address. */
    @Test
    fun maintenanceShowsServerMessage() {
        // A member's start: during maintenance her first call after the configuration is refused.
        StartHarness.close(StartHarness.launchSignedIn())
        StartHarness.store().setSetting("maintenance", true)
        val controller = StartHarness.launch()
        showsError(controller.get(), "We are doing some maintenance and will be back shortly.")
        StartHarness.close(controller)
    }

    /** Back in the app, a tester build asks App Distribution for a newer release; with none newer the member stays where she was. */
    @Test
    fun testerBuildChecksForNewerRelease() {
        val controller = StartHarness.launchSignedIn()
        val checks = FirebaseAppDistribution.getInstance().checks
        controller.pause().resume()
        StartHarness.settle(controller.get())
        assertEquals(checks + 1, FirebaseAppDistribution.getInstance().checks)
        assertTrue(StartHarness.screens(controller.get()).toString(), StartHarness.isMainTabsShowing())
        StartHarness.close(controller)
    }
}
