/*
 * Checks the bug reporter end to end. The test enables the reporter in the backend store's
 * settings, launches the signed-in app, and shakes the device to open the report dialog. It then
 * fills in the dialog, submits it, and reads back the issue the backend's tracker received.
 */
package com.syrino.android.jobs.debug

import com.syrino.android.StartHarness
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** Debug tools, opened where the app's configuration enables them (the test's own call to the stand-in). */
@RunWith(RobolectricTestRunner::class)
class DebugJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** A shake opens the bug reporter; the member files a bug with the logs to the tracker. */
    @Test
    fun fileBugReportWithLogs() {
        // These settings are stored before launchSignedIn, so the app starts with the reporter
        // already enabled.
        StartHarness.store().setSetting("config_enable_bug_reporter", true)
        StartHarness.store().setSetting("config_jira_auth_email", "bugs@syrino.test")
        StartHarness.store().setSetting("config_jira_auth_key", "tracker-key-1")
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        DebugSteps.shake(controller)
        assertNotNull(StartHarness.screens(activity).toString(), StartHarness.showing<BugReportDialog>(activity))
        StartHarness.type(activity, "The feed stops loading", "It shows a spinner.")
        StartHarness.tap(activity, "Choose a reporter")
        DebugSteps.pickItem(activity, "Ana Alves")
        StartHarness.tap(activity, "Choose a squad")
        DebugSteps.pickItem(activity, "Mobile")
        StartHarness.tap(activity, "Attach the logs")
        StartHarness.tap(activity, "REPORT")
        // Gives the submission time to finish before the test checks that the dialog closed and
        // reads the tracker.
        StartHarness.wait(activity, 500)
        assertNull(StartHarness.showing<BugReportDialog>(activity))
        // single() fails on zero or several issues, so exactly one report must have been filed.
        val issue = BackendServer.current()!!.bugTracker.issues().single()
        val fields = issue.getAsJsonObject("fields")
        assertEquals(issue.toString(), "The feed stops loading", fields["summary"].asString)
        assertEquals("MN", fields.getAsJsonObject("project")["key"].asString)
        assertEquals("5b10ac8d82e05b22cc7d4ef5", fields.getAsJsonObject("reporter")["accountId"].asString)
        // Two attachments are expected once "Attach the logs" has been tapped.
        assertEquals(issue.toString(), 2, issue.getAsJsonArray("attachments").size())
        StartHarness.close(controller)
    }
}
