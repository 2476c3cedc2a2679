package com.syrino.android.jobs.events

import android.content.Intent
import android.provider.CalendarContract
import com.syrino.android.StartHarness
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.jobs.chat.StandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Event jobs (census 2.F) against the backend stand-in's "Monthly meetup" (event 1004 in space 12). */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
        const val MEETUP = 1004L
    }

    /** The event as the event card holds it, fetched through the app's own call. */
    private fun loadEvent(controller: ActivityController<MainActivity>, id: Long = MEETUP): Event {
        var event: Event? = null
        NetworkPresenter.getEventInstance(FragmentNavigator.subscriptionHandler, id, "0", { event = Event(it) }, { })
        StartHarness.settle(controller.get())
        return event!!
    }

    private fun rsvpIds(status: String): List<Long> =
        StandIn.get("events/$MEETUP/rsvps?status=$status").asJsonArray.map { it.asJsonObject.get("id").asLong }

    /** 2.F-1: the space's events link opens the Events screen of space 12 with its Upcoming tab. */
    @Test
    fun eventsLinkOpensEventsScreen() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/12/events/upcoming")
        val events = StartHarness.visibleFragments(controller.get()).filterIsInstance<EventsFragment>().single()
        assertTrue(StartHarness.describe(events.requireView()).contains("Upcoming"))
        StartHarness.close(controller)
    }

    /** 2.F-2: answering "going" on the event card stores Ana's RSVP at the stand-in and on the event. */
    @Test
    fun rsvpGoing() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/12/events/upcoming")
        val event = loadEvent(controller)
        var done = false
        event.handleRsvpClick(FragmentNavigator.subscriptionHandler, RsvpResponse.YES, { done = true }, { })
        StartHarness.settle(controller.get())

        assertTrue(done)
        assertEquals(listOf(2L), rsvpIds("yes"))
        assertEquals(RsvpResponse.YES, event.response)
        StartHarness.close(controller)
    }

    /** 2.F-4: "Add to calendar" hands the stand-in's export of the event to the system calendar. */
    @Test
    fun addToCalendar() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/12/events/upcoming")
        loadEvent(controller).addToCalendar(FragmentNavigator.subscriptionHandler)
        StartHarness.settle(controller.get())

        val intent: Intent = shadowOf(controller.get()).nextStartedActivity
            ?: shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull(intent)
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Monthly meetup", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Berlin", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        StartHarness.close(controller)
    }

    /** 2.F-8: a member's events hold the events they answered. */
    @Test
    fun memberEventsListAnsweredEvent() {
        val controller = StartHarness.launchSignedIn()
        val event = loadEvent(controller)
        event.handleRsvpClick(FragmentNavigator.subscriptionHandler, RsvpResponse.MAYBE, { }, { })
        StartHarness.settle(controller.get())
        var titles: List<String>? = null
        NetworkPresenter.getMemberEventInstances(FragmentNavigator.subscriptionHandler, 12, 2, null, 20,
            { list -> titles = list.items.map { Event(it.event).title } }, { })
        StartHarness.settle(controller.get())
        assertEquals(listOf("Monthly meetup"), titles)
        assertEquals(listOf(2L), rsvpIds("maybe"))
        StartHarness.close(controller)
    }

    /** 2.F-3: the card steps to the next occurrence of the recurring meetup; there is none before the first (the stand-in answers 404). */
    @Test
    fun stepBetweenOccurrences() {
        val controller = StartHarness.launchSignedIn()
        val event = loadEvent(controller)
        var failed = false
        event.fetchPreviousInstance(FragmentNavigator.subscriptionHandler, { }, { failed = true })
        StartHarness.settle(controller.get())
        assertTrue(failed)
        assertEquals("0", event.instanceIndex)

        event.fetchNextInstance(FragmentNavigator.subscriptionHandler, { }, { })
        StartHarness.settle(controller.get())
        assertEquals("1", event.instanceIndex)
        StartHarness.close(controller)
    }
}
