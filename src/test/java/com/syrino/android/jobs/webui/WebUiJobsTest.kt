package com.syrino.android.jobs.webui

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.jobs.shell.JobSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Web UI pages (census 2.N): the WebFragment each entry opens and the page it asks the WebView for. */
@RunWith(RobolectricTestRunner::class)
class WebUiJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
        const val HOST = "host@syrino.test"
        const val HOST_PASSWORD = "host-pass-1"
    }

    private fun webPage(activity: androidx.fragment.app.FragmentActivity): String? {
        val web = JobSteps.showing<WebFragment>(activity)
        assertNotNull(StartHarness.screens(activity).toString(), web)
        return JobSteps.loadedUrl(web!!.view)
    }

    /** 2.N-1: a host's network settings link opens the settings page at the linked path. */
    @Test
    fun networkSettingsLinkOpensSettingsPage() {
        val controller = StartHarness.launchSignedIn(email = HOST, password = HOST_PASSWORD)
        val activity = controller.get()
        DeepLinkManager.handleLink("syrino://spaces/156/settings/general")
        StartHarness.settle(activity)
        assertEquals("http://localhost:8089/156/settings/general", webPage(activity))
        StartHarness.close(controller)
    }

    /** 2.N-2: a space settings link opens that space's settings page. */
    @Test
    fun spaceSettingsLinkOpensSpaceSettingsPage() {
        val controller = StartHarness.launchSignedIn(email = HOST, password = HOST_PASSWORD)
        val activity = controller.get()
        DeepLinkManager.handleLink("syrino://spaces/156/spaces/12/settings/members")
        StartHarness.settle(activity)
        assertEquals("http://localhost:8089/156/spaces/12/settings/members", webPage(activity))
        StartHarness.close(controller)
    }

    /** 2.N-1 from the drawer: the host's "Network settings" row opens the network's settings page. */
    @Test
    fun drawerNetworkSettingsOpensSettingsPage() {
        val controller = StartHarness.launchSignedIn(email = HOST, password = HOST_PASSWORD)
        val activity = controller.get()
        JobSteps.openDrawer(activity)
        JobSteps.tap(activity, "Network Settings Item")
        assertEquals("http://localhost:8089/156/settings", webPage(activity))
        StartHarness.close(controller)
    }
}
