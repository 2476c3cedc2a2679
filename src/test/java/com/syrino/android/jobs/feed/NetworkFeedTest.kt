package com.syrino.android.jobs.feed

import com.syrino.android.StartHarness
import com.syrino.android.contexts.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Feed job 2.C.1 run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkFeedTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
    }

    private fun screenNames(c: ActivityController<MainActivity>) = StartHarness.visibleFragments(c.get()).map { it.javaClass.simpleName }

    /** What every visible screen shows, dialogs included. */
    private fun shown(c: ActivityController<MainActivity>) = StartHarness.screens(c.get()).values.flatten().joinToString("\n")

    /** 2.C.1: the member's start opens the network feed with the stand-in's posts. */
    @Test
    fun networkFeedListsPosts() {
        val c = StartHarness.launchSignedIn()
        assertTrue("no network feed: ${screenNames(c)}", "GlobalFeedFragment" in screenNames(c))
        assertTrue("no post:\n${shown(c)}", shown(c).contains("Workshop notes"))
        StartHarness.close(c)
    }
}
