package com.syrino.android.jobs.events

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Event jobs (census 2.F) on the stand-in's "Monthly meetup" (event 1004 in space 12), as Ana (member 2). */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val MEETUP = 1004L
    }

    /** 2.F-8: a member's events link lists the events Ana answered (her "maybe", sent as another device would). */
    @Test
    fun memberEvents() {
        val main = StartHarness.launchSignedIn().get()
        assertEquals(200, StartHarness.api("POST", "events/$MEETUP/rsvps", """{"status":"maybe"}""").first)
        DeepLinkManager.handleLink("syrino://spaces/156/spaces/12/members/2/events")
        StartHarness.settle(main)
        assertTrue(StartHarness.screens(main).toString(), StartHarness.allTexts(main).any { it.contains("Monthly meetup") })
    }
}
