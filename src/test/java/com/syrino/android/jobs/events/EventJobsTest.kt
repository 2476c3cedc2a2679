package com.syrino.android.jobs.events

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.jobs.webui.WebPages
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.SpinnerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Event jobs on the stand-in's "Monthly meetup" (event 1004 in space 12), as Ana (member 2). */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val MEETUP = 1004L
        const val EVENTS = "syrino://spaces/156/spaces/12/events"
    }

    private fun rsvpIds(status: String, event: Long = MEETUP, at: String = ""): List<Long> =
        StartHarness.api("GET", "events/$event/rsvps?status=$status&instance_index=$at").second!!.asJsonArray.map { it.asJsonObject.get("id").asLong }

    /** The member with [token] makes the event [title] in the Events space, [days] from today, from [from] to [to] o'clock (UTC), with [place]; returns its id. */
    private fun newEvent(token: String, title: String, days: Long, from: Int, to: Int, place: String = """"location":"Berlin","event_type":"local""""): Long {
        val day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(days)
        return StartHarness.api("POST", "posts", """{"type":"event","title":"$title","tags":[{"id":12}],"starts_at":"${day}T%02d:00:00Z","ends_at":"${day}T%02d:00:00Z",$place}""".format(from, to), token)
            .second!!.asJsonObject["id"].asLong
    }

    /** The texts of the events screen's badge and its shown tab's list. */
    private fun shownList(main: androidx.fragment.app.FragmentActivity): List<String> =
        StartHarness.showing<EventsFragment>(main)!!.let { StartHarness.describe(it.binding.basicFilterBadge) + StartHarness.describe(it.currentChildFragment!!.view) }

    /** The space's events link shows its upcoming events, each with its date and time; the filter badge switches to the past ones (Cai's picnic, then, scrolled, his ten older talks past the first page, each once) and to Ana's (her "maybe", also one on the second occurrence of a choir that takes answers per occurrence); a link to the past ones opens on them. */
    @Test
    fun browseEvents() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        newEvent(cai, "Old picnic", -3, 12, 14)
        for (k in 1..10) newEvent(cai, "Past talk $k", -3L - k, 12, 14)
        val main = StartHarness.launchSignedIn(EVENTS).get()
        assertNotNull(StartHarness.showing<EventsFragment>(main))
        assertTrue(StartHarness.allTexts(main).toString(), StartHarness.allTexts(main).any { it.contains("Monthly meetup") })
        assertTrue(StartHarness.allTexts(main).toString(), StartHarness.allTexts(main).any { it.contains("Jan 15") && it.endsWith(" • 6:00pm") })
        StartHarness.api("POST", "events/$MEETUP/rsvps", """{"status":"maybe"}""")
        StartHarness.store().addPost("""{"id":1091,"type":"event","space_id":12,"creator_id":4,"title":"Sunday choir","starts_at":"2027-02-07T10:00:00Z","ends_at":"2027-02-07T12:00:00Z","is_recurring":true,"rsvp_enabled":true,"lock_rsvps_per_instance":true,"event_type":"local"}""")
        StartHarness.api("POST", "events/1091/rsvps", """{"status":"maybe","instance_index":"109101"}""")
        StartHarness.tap(main, "Upcoming")
        StartHarness.tap(main, "PAST")
        assertTrue(shownList(main).toString(), "Past" in shownList(main) && shownList(main).any { it.contains("Old picnic") } && shownList(main).none { it.contains("Monthly meetup") })
        assertTrue(StartHarness.seen(main, "Past talk 10"))
        val pastCount = StartHarness.api("GET", "spaces/12/events?list_type=past&per_page=100").second!!.asJsonObject["total_count"].asInt
        assertEquals(pastCount, (StartHarness.showing<EventsFragment>(main)!!.currentChildFragment as EventsList).bodyItemsCount)
        StartHarness.tap(main, "Past")
        StartHarness.tap(main, "YOURS")
        assertTrue(shownList(main).toString(), "Yours" in shownList(main) && shownList(main).none { it.contains("Old picnic") } && StartHarness.seen(main, "Monthly meetup", "Sunday choir", "Feb 14, 2027 • 10:00am"))
        val past = StartHarness.launchSignedIn("$EVENTS/past").get()
        assertTrue(shownList(past).toString(), "Past" in shownList(past) && shownList(past).any { it.contains("Old picnic") } && shownList(past).none { it.contains("Monthly meetup") })
    }

    /** On the event, "Going" stores Ana's RSVP at the stand-in and the event says so; on the sketch crawl, which takes answers per occurrence, "Going" on its second occurrence answers that one alone (the first stays unanswered); from a new start both answers still show. */
    @Test
    fun rsvpGoing() {
        StartHarness.store().addPost("""{"id":1090,"type":"event","space_id":12,"creator_id":4,"title":"Saturday sketch crawl","starts_at":"2027-02-06T10:00:00Z","ends_at":"2027-02-06T12:00:00Z","is_recurring":true,"rsvp_enabled":true,"lock_rsvps_per_instance":true,"event_type":"local"}""")
        StartHarness.api("POST", "events/$MEETUP/rsvps", """{"status":"none"}""") // the other jobs leave Ana's answer on the meetup
        val c = StartHarness.launchSignedIn(EVENTS)
        val main = c.get()
        StartHarness.tap(main, "Monthly meetup")
        StartHarness.tap(main, "Going")
        StartHarness.tap(main, "GOING")
        assertEquals(listOf(2L), rsvpIds("yes"))
        assertTrue(StartHarness.screens(main).toString(), "You're going!" in StartHarness.screens(main).values.flatten())
        DeepLinkManager.handleLink("syrino://spaces/156/posts/1090?instance_index=109001")
        StartHarness.settle(main)
        StartHarness.tap(main, "Going")
        StartHarness.tap(main, "GOING")
        assertEquals(listOf(listOf(2L), emptyList<Long>()), listOf("109001", "109000").map { rsvpIds("yes", 1090, it) })
        assertTrue(StartHarness.screens(main).toString(), "You're going!" in StartHarness.screens(main).values.flatten())
        DeepLinkManager.handleLink("syrino://spaces/156/posts/1090?instance_index=109000")
        StartHarness.settle(main)
        val first = StartHarness.screens(main)["PostDetailFragment"]!!
        assertTrue(first.toString(), "Saturday, February 6, 2027" in first && "You're going!" !in first)
        StartHarness.close(c)
        for (link in listOf("syrino://spaces/156/posts/$MEETUP", "syrino://spaces/156/posts/1090?instance_index=109001")) {
            val again = StartHarness.launchSignedIn(link)
            assertTrue(StartHarness.screens(again.get()).toString(), "You're going!" in StartHarness.screens(again.get())["PostDetailFragment"]!!)
            StartHarness.close(again)
        }
    }

    /** Ana opens the meetup's second occurrence, whose UPCOMING EVENTS start with the third and leave the one open out; with Ana going, the event's RSVP list shows her, its loading overlay closed; its forward arrow moves the list to the next occurrence, a week on; its badge switches to Maybe, Hana's answer. */
    @Test
    fun seeWhoIsGoing() {
        val main = StartHarness.launchSignedIn(EVENTS).get()
        StartHarness.api("POST", "events/$MEETUP/rsvps", """{"status":"yes"}""")
        StartHarness.api("POST", "events/$MEETUP/rsvps", """{"status":"maybe"}""", StartHarness.signIn("host@syrino.test", "host-pass-1"))
        val day = java.time.format.DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", java.util.Locale.US)
        val first = java.time.LocalDate.of(2027, 1, 15)
        StartHarness.tap(main, "Jan 22, 2027 • 6:00pm")
        val event = StartHarness.screens(main)["PostDetailFragment"]!!
        val upcoming = event.dropWhile { !it.endsWith("UPCOMING EVENTS") }.drop(1).takeWhile { !it.endsWith("SEE ALL") }
        assertTrue(event.toString(), first.plusWeeks(1).format(day) in event && upcoming.first().endsWith(first.plusWeeks(2).format(day)) &&
            upcoming.none { it.endsWith(first.plusWeeks(1).format(day)) })
        StartHarness.tap(main, "SEE ALL RSVPS →")
        val list = StartHarness.screens(main)["RsvpMembersList"]
        assertTrue(list.toString(), list!!.any { it.contains("Ana Alves") })
        assertNull(StartHarness.showing<LoadingDialog.LoadingDialogFragment>(main))
        val shown = java.time.LocalDate.parse(list.first { " | " in it }.substringAfter(" | "), day)
        StartHarness.tapIcon(main, com.syrino.android.R.drawable.arrow_tip_forward)
        val next = StartHarness.screens(main)["RsvpMembersList"]
        assertTrue(next.toString(), next!!.any { it.endsWith(shown.plusWeeks(1).format(day)) })
        StartHarness.tap(main, "Going")
        StartHarness.tap(main, "MAYBE")
        val maybe = StartHarness.screens(main)["RsvpMembersList"]
        assertTrue(StartHarness.screens(main).toString(), maybe!!.any { it.contains("Hana Host") } && maybe.none { it.contains("Ana Alves") })
    }

    /** On an event nobody is going to yet, the page's row of who is going ends its loading spinner. */
    @Test
    fun seeWhoIsGoingWhenNobodyIs() {
        StartHarness.store().addPost("""{"id":1094,"type":"event","space_id":12,"creator_id":4,"title":"Seed swap","starts_at":"2027-03-13T10:00:00Z","ends_at":"2027-03-13T12:00:00Z","rsvp_enabled":true,"event_type":"local"}""")
        val main = StartHarness.launchSignedIn("syrino://spaces/156/posts/1094").get()
        assertTrue(StartHarness.screens(main).toString(), StartHarness.seen(main, "SEE ALL RSVPS"))
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val bar = views(StartHarness.showing<PostDetailFragment>(main)!!.requireView()).single { it is RecyclerView && it.adapter is AvatarBarComponent.AvatarBarAdapter }
        assertTrue(views(bar).none { it is SpinnerView && it.isShown })
        StartHarness.api("DELETE", "events/1094", "{}", StartHarness.signIn("cai@syrino.test", "cai-pass-1"))
    }

    /** The RSVP list of an event whose space is gone (the stand-in answers 404 for it) closes its loading overlay and shows the error; its Okay closes the list. */
    @Test
    fun seeWhoIsGoingInRemovedSpace() {
        StartHarness.store().addPost("""{"id":1092,"type":"event","creator_id":4,"title":"Garden swap","starts_at":"2027-03-06T10:00:00Z","ends_at":"2027-03-06T12:00:00Z","rsvp_enabled":true,"event_type":"local","tags":[{"id":99,"type":"FlexSpace","name":"Garden club","is_visible":true}]}""")
        val main = StartHarness.launchSignedIn().get()
        StartHarness.api("POST", "events/1092/rsvps", """{"status":"yes"}""")
        DeepLinkManager.handleLink("syrino://spaces/156/posts/1092")
        StartHarness.settle(main)
        StartHarness.tap(main, "SEE ALL RSVPS →")
        assertNull(StartHarness.showing<LoadingDialog.LoadingDialogFragment>(main))
        assertTrue(StartHarness.screens(main).toString(), "[link] This has been deleted." in StartHarness.screens(main).values.flatten())
        StartHarness.tap(main, "OKAY")
        assertNull(StartHarness.screens(main).toString(), StartHarness.showing<RsvpMembersFragment>(main))
        StartHarness.api("DELETE", "events/1092", "{}", StartHarness.signIn("cai@syrino.test", "cai-pass-1"))
    }

    /** "Add to calendar" hands the stand-in's export of the event to the calendar app (the insert intent it reads). */
    @Test
    fun addToCalendar() {
        val main = StartHarness.launchSignedIn(EVENTS).get()
        StartHarness.tap(main, "Monthly meetup")
        StartHarness.tap(main, "Add to calendar")
        val intent = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Monthly meetup", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Berlin", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
    }

    /** A member's events link lists the events Ana answered (her "going", sent as another device would), past the first page of ten she made later. */
    @Test
    fun memberEvents() {
        val main = StartHarness.launchSignedIn().get()
        assertEquals(200, StartHarness.api("POST", "events/$MEETUP/rsvps", """{"status":"yes"}""").first)
        val ana = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        val evenings = (1..10).map { newEvent(ana, "Ana's evening $it", -20L - it, 18, 20) }
        DeepLinkManager.handleLink("syrino://spaces/156/spaces/12/members/2/events")
        StartHarness.settle(main)
        assertTrue(StartHarness.screens(main).toString(), StartHarness.seen(main, "Ana's evening 1", "Monthly meetup"))
        evenings.forEach { StartHarness.api("DELETE", "events/$it", "{}", ana) } // Ana takes them down again, so her other lists start with the meetup
    }

    /** Cai deletes his own one-off event from its more menu, with a message that Ana, who is going, gets; the events list no longer shows it. */
    @Test
    fun deleteEventWithMessage() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        val id = newEvent(cai, "Pottery night", 2, 18, 20)
        val ana = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        StartHarness.api("POST", "events/$id/rsvps", """{"status":"yes"}""", ana)
        val c = StartHarness.launchSignedIn(EVENTS, email = "cai@syrino.test", password = "cai-pass-1")
        val main = c.get()
        StartHarness.tap(main, "Pottery night")
        StartHarness.tapIcon(main, com.syrino.android.R.drawable.more_24)
        StartHarness.tap(main, "MORE ▾")
        StartHarness.tap(main, "DELETE EVENT")
        StartHarness.type(main, "The kiln is broken, sorry.")
        StartHarness.tap(main, "Delete and send message")
        // The popup closes, and the event is no longer listed.
        assertNull(StartHarness.showing<EventMessageAllPopup>(main))
        assertTrue(StartHarness.screens(main).toString(), StartHarness.allTexts(main).none { it.contains("Pottery night") })
        assertEquals(404, StartHarness.api("GET", "events/$id", token = cai).first)
        val told = StartHarness.api("GET", "notifications", token = ana).second.toString()
        assertTrue(told, told.contains("The kiln is broken, sorry."))
        StartHarness.close(c)
    }

    /** Cai messages the members going to his event from its more menu; Ana gets the message, and the popup closes. */
    @Test
    fun messageEventMembers() {
        StartHarness.store().addPost("""{"id":1091,"type":"event","space_id":12,"creator_id":4,"title":"Quilting circle","starts_at":"2027-01-12T15:00:00Z","ends_at":"2027-01-12T17:00:00Z","rsvp_enabled":true,"event_type":"local"}""")
        val ana = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        StartHarness.api("POST", "events/1091/rsvps", """{"status":"yes"}""", ana)
        val c = StartHarness.launchSignedIn(EVENTS, email = "cai@syrino.test", password = "cai-pass-1")
        val main = c.get()
        StartHarness.tap(main, "Quilting circle")
        StartHarness.tapIcon(main, com.syrino.android.R.drawable.more_24)
        StartHarness.tap(main, "SEND MESSAGE")
        StartHarness.type(main, "Bring your own thread.")
        StartHarness.tap(main, "Send message")
        val told = StartHarness.api("GET", "notifications", token = ana).second.toString()
        assertTrue(told, told.contains("Bring your own thread."))
        assertNull(StartHarness.showing<EventMessageAllPopup>(main))
        StartHarness.close(c)
        StartHarness.api("DELETE", "events/1091", "{}", StartHarness.signIn("cai@syrino.test", "cai-pass-1"))
    }

    /** Hana, a host, taps the Events space's Events tab's calendar button, its one button there, and the stand-in's new-event page for the space opens; she taps Event settings, and from a new start Edit, on her own event's post screen; the stand-in's page for each opens. */
    @Test
    fun editOwnEvent() {
        val hana = StartHarness.signIn("host@syrino.test", "host-pass-1")
        val n = StartHarness.launchSignedIn(EVENTS, email = "host@syrino.test", password = "host-pass-1")
        val tab = StartHarness.describe(StartHarness.showing<FlexSpaceFragment>(n.get())!!.view)
        assertEquals(tab.toString(), 1, tab.count { it == "[button]" }) // the calendar button, and no blank floating button beside it
        StartHarness.tapIcon(n.get(), com.syrino.android.R.drawable.calendar_24)
        val (newUrl, newPage) = WebPages.shown(n.get())
        assertTrue(newUrl, newUrl.startsWith("http://localhost:8089/156/events/new?") && "tag_ids=[12]" in newUrl)
        assertTrue(newPage, "<h1>Syrino Community: Events new</h1>" in newPage && "Signed in as Hana Host" in newPage)
        StartHarness.close(n)
        val id = newEvent(hana, "Book swap", 3, 17, 19)
        for ((row, path) in listOf("EVENT SETTINGS" to "settings", "EDIT" to "edit")) {
            val c = StartHarness.launchSignedIn(EVENTS, email = "host@syrino.test", password = "host-pass-1")
            StartHarness.tap(c.get(), "Book swap")
            StartHarness.tapIcon(c.get(), com.syrino.android.R.drawable.more_24)
            StartHarness.tap(c.get(), row)
            val (url, page) = WebPages.shown(c.get())
            assertTrue(url, url.startsWith("http://localhost:8089/156/events/$id/$path?"))
            assertTrue(page, "<h1>Syrino Community: Events $id $path</h1>" in page && "Signed in as Hana Host" in page)
            StartHarness.close(c)
        }
        StartHarness.api("DELETE", "events/$id", "{}", hana)
    }

    /** On a local event, its place, a flat number with its hash sign, hands the whole address to the map app (the geo intent it reads). */
    @Test
    fun openEventPlaceInMaps() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        val id = newEvent(cai, "Board game night", 1, 19, 22, """"location":"Kastanienallee 12 #3","event_type":"local"""")
        val c = StartHarness.launchSignedIn(EVENTS)
        StartHarness.tap(c.get(), "Board game night")
        StartHarness.tap(c.get(), "Kastanienallee 12 #3")
        val intent = shadowOf(c.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("0,0?q=Kastanienallee 12 #3", intent.data!!.schemeSpecificPart)
        StartHarness.close(c)
        StartHarness.api("DELETE", "events/$id", "{}", cai) // Cai takes it down again, so the other jobs' list starts with the meetup
    }

    /** An online event's Zoom link hands its meeting link to the browser (or the Zoom app), as the view intent the test reads. */
    @Test
    fun joinOnlineEvent() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        val id = newEvent(cai, "Zoom office hours", 1, 9, 10, """"event_type":"virtual","link":"https://zoom.us/j/5551234","external_event_link_type":"zoom"""")
        val c = StartHarness.launchSignedIn(EVENTS)
        StartHarness.tap(c.get(), "Zoom office hours")
        StartHarness.tap(c.get(), "Zoom link")
        val intent = shadowOf(c.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://zoom.us/j/5551234", intent.dataString)
        StartHarness.close(c)
        StartHarness.api("DELETE", "events/$id", "{}", cai) // Cai takes it down again, so the other jobs' list starts with the meetup
    }
}
