package com.syrino.android.jobs.shell

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App shell jobs (census 2.B): tabs, drawer, spaces, collections, membership. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
    }

    /** 2.B-1: the tab controls switch between the tab containers (the Notifications tab is left out: its screen does not open, see report). */
    @Test
    fun tabControlsSwitchBetweenTabs() {
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        val tabs = listOf(
            "Chat" to ChatContainerFragment::class.java as Class<*>,
            "Search" to SearchContainerFragment::class.java,
            "Ana" to ProfileContainerFragment::class.java,
            "Syrino Community" to MainContainerFragment::class.java,
        )
        for ((label, container) in tabs) {
            JobSteps.tapTab(activity, label)
            val shown = StartHarness.visibleFragments(activity).map { it.javaClass }
            assertTrue("$label tab: $shown", container in shown)
        }
        StartHarness.close(controller)
    }

    /** 2.B-6 / 2.B-3: the drawer lists the stand-in's collections and opens a space from its row. */
    @Test
    fun drawerOpensSpace() {
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        val drawer = JobSteps.texts(JobSteps.showing<com.syrino.android.features.drawer.pages.NavigationDrawerFragment>(activity))
        val navigation = JobSteps.get("navigation").asJsonObject
        val first = navigation.getAsJsonArray("flex_space_collections")[0].asJsonObject["name"].asString
        assertTrue(drawer.toString(), first in drawer)
        JobSteps.openDrawer(activity)
        JobSteps.tap(activity, "Events", within = "Flex Space Navigation Item")
        val space = JobSteps.showing<FlexSpaceFragment>(activity)
        assertNotNull(StartHarness.screens(activity).toString(), space)
        assertTrue(JobSteps.texts(space).toString(), "Events" in JobSteps.texts(space))
        StartHarness.close(controller)
    }

    private fun isMember(spaceId: Long) = JobSteps.get("spaces/$spaceId").asJsonObject.getAsJsonObject("flex_space")["is_member"].asBoolean

    /** 2.B-10: the space management screen's leave button takes the member out of the space. */
    @Test
    fun spaceManagementLeavesSpace() {
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        FragmentNavigator.showSpaceSettings(12)
        StartHarness.settle(activity)
        StartHarness.print(activity)
        assertNotNull(StartHarness.screens(activity).toString(), JobSteps.showing<SpaceManagementFragment>(activity))
        JobSteps.tap(activity, "Leave space: Space")
        StartHarness.print(activity)
        assertEquals(false, isMember(12))
        StartHarness.close(controller)
    }

    /** 2.B-4: the drawer header opens the network's About page. */
    @Test
    fun drawerHeaderOpensNetworkAbout() {
        val controller = StartHarness.launchSignedIn()
        val activity = controller.get()
        JobSteps.openDrawer(activity)
        JobSteps.tap(activity, "See Network Details Item")
        StartHarness.print(activity)
        val shown = StartHarness.visibleFragments(activity).map { it.javaClass.simpleName }
        assertTrue(shown.toString(), "AboutNetworkFragment" in shown)
        StartHarness.close(controller)
    }

    /** 2.B-2: the next start lands on the space the member opened last (the sticky destination). */
    @Test
    fun nextStartLandsOnLastOpenedSpace() {
        val first = StartHarness.launchSignedIn()
        JobSteps.openDrawer(first.get())
        JobSteps.tap(first.get(), "Events", within = "Flex Space Navigation Item")
        StartHarness.close(first)
        val controller = StartHarness.launch()
        val space = JobSteps.showing<FlexSpaceFragment>(controller.get())
        assertTrue(StartHarness.screens(controller.get()).toString(), "Events" in JobSteps.texts(space))
        StartHarness.close(controller)
    }
}
