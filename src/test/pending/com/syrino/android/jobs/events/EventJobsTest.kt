package com.syrino.android.jobs.events

import android.content.Intent
import android.provider.CalendarContract
import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.webui.screens.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Event jobs (census 2.F) that wait: the "new event" link leaves the feed showing (not looked into this session).
 * On the stand-in's "Monthly meetup" (event 1004 in space 12), as Ana (member 2); the passing ones are in src/test/java.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class EventJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val MEETUP = 1004L
        const val EVENTS = "syrino://spaces/156/spaces/12/events"
    }




    /** 2.F-5: the space's "new event" link opens, for Cai (the space's host), the web page that creates the event. */
    @Test
    fun createEvent() {
        val main = StartHarness.launchSignedIn(email = "cai@syrino.test", password = "cai-pass-1").get()
        DeepLinkManager.handleLink("syrino://spaces/156/spaces/12/events/new")
        StartHarness.settle(main)
        val web = StartHarness.showing<WebFragment>(main)
        assertNotNull(StartHarness.screens(main).toString(), web)
        println("## create event page: " + StartHarness.loadedUrl(web!!.view))
        assertTrue(StartHarness.loadedUrl(web.view)!!.contains("events/new"))
    }
}
