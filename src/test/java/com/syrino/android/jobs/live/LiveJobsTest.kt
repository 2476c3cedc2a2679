package com.syrino.android.jobs.live

import android.Manifest
import android.content.pm.PackageManager
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.jobs.chat.ChatSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Live video jobs. Chime is a stand-in without media: it reports the session to the app's observers. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    companion object { @JvmField @ClassRule val backend = StartHarness.backend() }

    private val opened = ArrayList<ActivityController<LiveBroadcastActivity>>()

    /** Android ends the broadcast screens a test leaves open: each test's broadcast is the only one. */
    @After
    fun closeBroadcasts() = opened.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }

    /** The broadcast activity that [link] (or, without one, her [steps] on the main screen) starts from a member's start, once its loading has run. */
    private fun openBroadcast(link: String?, steps: (MainActivity) -> Unit = {}): ActivityController<LiveBroadcastActivity> {
        val main = StartHarness.launchSignedIn(link)
        steps(main.get())
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(main.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        // The member has granted camera and microphone, as the screen's permission step asks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().also { opened.add(it) }
        repeat(6) { StartHarness.wait(live.get(), 5_000) }
        return live
    }

    private fun hana() = StartHarness.signIn("host@syrino.test", ChatSteps.PASSWORDS.getValue("host"))

    /** A livestream in the Introductions space, started at the stand-in by the call of the member with [token]: its id. */
    private fun startedLive(title: String, token: String = hana()): Long =
        StartHarness.api("POST", "spaces/11/live_spaces", """{"title":"$title"}""", token).second!!.asJsonObject.get("id").asLong

    /** The id of the running live space named [name] at the stand-in. */
    private fun liveSpaceNamed(name: String): Long =
        StartHarness.api("GET", "live_spaces").second!!.asJsonObject.getAsJsonArray("items")
            .single { it.asJsonObject.get("name").asString == name }.asJsonObject.get("id").asLong

    private fun attendees(id: Long) =
        StartHarness.api("GET", "live_spaces/$id/attendees").second!!.asJsonObject.getAsJsonArray("items")
            .associate { it.asJsonObject.get("id").asLong to it.asJsonObject.get("role").asString }

    /** The member opens the space's "go live" link, names the livestream [title] and taps "Go live now". */
    private fun goLive(title: String): ActivityController<LiveBroadcastActivity> {
        val live = openBroadcast("syrino://spaces/156/spaces/11/live_spaces/new")
        assertNotNull(StartHarness.showing<ReadyToGoFragment>(live.get()))
        // The screen shows the stand-in's engagement-boost usage (the seed's cap is 10).
        val used = StartHarness.api("GET", "live_spaces/usage").second!!.asJsonObject.get("engagement_boosts").asInt
        assertTrue(ChatSteps.texts(live.get()).toString(), ChatSteps.texts(live.get()).any { it.endsWith("$used of 10 engagement boosts used") })
        StartHarness.type(live.get(), title)
        StartHarness.tap(live.get(), "Go live now")
        return live
    }

    /** The host names the livestream and taps "Go live now": the live space exists at the stand-in, with her in it. */
    @Test
    fun goLive() {
        goLive("Design Q&A")
        assertEquals(mapOf(2L to "speaker"), attendees(liveSpaceNamed("Design Q&A")))
    }

    /** Live, the host taps "End livestream": the screen closes and the livestream has ended at the stand-in. */
    @Test
    fun endLivestream() {
        val live = goLive("Office hours")
        val id = liveSpaceNamed("Office hours")
        StartHarness.tap(live.get(), "End livestream")
        assertTrue(live.get().isFinishing)
        // Android then destroys the finished screen.
        live.pause().stop().destroy()
        StartHarness.settle(live.get())
        assertFalse(StartHarness.api("GET", "live_spaces/$id").second!!.asJsonObject.get("is_transmitting").asBoolean)
    }

    /** While Hana is live, a member's main screen shows her livestream in the live gallery; the member opens it there, watches it as a viewer and comments in its live chat. */
    @Test
    fun watchAndComment() {
        val id = startedLive("Studio hour")
        val live = openBroadcast(null) { main ->
            val gallery = StartHarness.showing<MainFragment>(main)!!.binding.globalLivestreamBanner.root
            assertTrue(StartHarness.describe(gallery).toString(), gallery.isShown && StartHarness.describe(gallery).any { it.endsWith("Studio hour") })
            // Her item's playing video (other livestreams of this class's earlier tests may sit beside it).
            val item = generateSequence<android.view.View>(StartHarness.viewOf(main, "Studio hour")!!) { it.parent as? android.view.View }.first { it.findViewById<android.view.View>(R.id.live_video) != null }
            StartHarness.click(item.findViewById<android.view.View>(R.id.live_video))
            StartHarness.settle(main)
        }
        assertNotNull(StartHarness.showing<LiveBroadcastFragment>(live.get()))
        assertEquals("viewer", attendees(id)[2L])

        ChatSteps.send(live.get(), "Hello from the audience")
        val messages = StartHarness.api("GET", "conversations/$id/messages").second!!.asJsonObject.getAsJsonArray("items")
        assertEquals("Hello from the audience", messages.last().asJsonObject.get("text").asString)
        assertTrue(ChatSteps.texts(live.get()).any { it.contains("Hello from the audience") })

        // She leaves the app on a device with picture-in-picture: the broadcast shrinks into it (Android reports the new mode).
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        live.userLeaving()
        assertTrue(live.get().isInPictureInPictureMode)
        live.get().onPictureInPictureModeChanged(true, live.get().resources.configuration)
        StartHarness.settle(live.get())
        assertFalse(ChatSteps.texts(live.get()).contains("Leave"))
    }

    /** Watching Hana's livestream with its chat open, the realtime connection drops and the app reconnects; her next message shows in the chat. */
    @Test
    fun liveChatAfterReconnect() {
        val id = startedLive("Night shift")
        val live = openBroadcast("syrino://spaces/156/live_spaces/$id")
        StartHarness.store().dropRealtime()
        // The app's Pusher client connects and subscribes again after a second of its own clock.
        var tries = 0
        while (!StartHarness.store().realtimeListens("private-conversation-$id") && tries++ < 10) StartHarness.settle(live.get())
        StartHarness.settle(live.get())
        StartHarness.api("POST", "conversations/$id/messages", """{"text":"Back in a minute"}""", hana())
        StartHarness.settle(live.get())
        assertTrue(ChatSteps.texts(live.get()).toString(), ChatSteps.texts(live.get()).any { it.contains("Back in a minute") })
    }

    /** Taps the "more" button on the row of the list that shows [name]. */
    private fun tapRowMenu(activity: androidx.fragment.app.FragmentActivity, name: String) {
        fun find(v: android.view.View): android.view.View? {
            if (v is android.widget.TextView && v.text.toString() == name && v.isShown) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var row: android.view.View = StartHarness.roots(activity).firstNotNullOf { find(it) }
        while (row.findViewById<android.view.View>(R.id.more_menu_button) == null) row = row.parent as android.view.View
        StartHarness.click(row.findViewById<android.view.View>(R.id.more_menu_button))
        StartHarness.settle(activity)
    }

    /** Live, the host opens the participants, invites Ben (a viewer) to speak and removes Cai as a speaker. */
    @Test
    fun inviteAndRemoveSpeakers() {
        val live = goLive("Ask me anything")
        val id = liveSpaceNamed("Ask me anything")
        StartHarness.api("POST", "live_spaces/$id/attendees", "{}", StartHarness.signIn("ben@syrino.test", ChatSteps.PASSWORDS.getValue("ben")))
        StartHarness.api("POST", "live_spaces/$id/attendees", """{"join_as":"speaker"}""", StartHarness.signIn("cai@syrino.test", ChatSteps.PASSWORDS.getValue("cai")))

        StartHarness.tapIcon(live.get(), R.drawable.participants_icon_16)
        assertNotNull(StartHarness.showing<LiveSpaceParticipantsFragment>(live.get()))
        StartHarness.tapIcon(live.get(), R.drawable.add_boxed_fill_24)
        StartHarness.tap(live.get(), "Ben Brooks")
        StartHarness.tap(live.get(), "Invite")
        assertEquals("invitee", attendees(id)[3L])
        assertTrue(ChatSteps.texts(live.get()).any { it.endsWith("Invited") })

        tapRowMenu(live.get(), "Cai Chen")
        StartHarness.tap(live.get(), "Remove as speaker")
        assertEquals("viewer", attendees(id)[4L])
        // The participants now list Cai among the viewers.
        val shown = ChatSteps.texts(live.get())
        assertTrue(shown.indexOfFirst { it.endsWith("Cai Chen") } > shown.indexOfFirst { it.endsWith("Viewers") })
    }

    /** Live, the host searches the viewers on the invite screen by name, "Cai", and invites the one found. */
    @Test
    fun searchViewerToInvite() {
        val live = goLive("Office hours")
        val id = liveSpaceNamed("Office hours")
        StartHarness.api("POST", "live_spaces/$id/attendees", "{}", StartHarness.signIn("ben@syrino.test", ChatSteps.PASSWORDS.getValue("ben")))
        StartHarness.api("POST", "live_spaces/$id/attendees", "{}", StartHarness.signIn("cai@syrino.test", ChatSteps.PASSWORDS.getValue("cai")))

        StartHarness.tapIcon(live.get(), R.drawable.participants_icon_16)
        StartHarness.tapIcon(live.get(), R.drawable.add_boxed_fill_24)
        val invite = StartHarness.showing<InviteSpeakerFragment>(live.get())!!
        StartHarness.type(live.get(), "Cai")
        val shown = StartHarness.describe(invite.view)
        assertTrue(shown.toString(), shown.any { it.endsWith("Cai Chen") } && shown.none { it.endsWith("Ben Brooks") })
        StartHarness.tapOn(live.get(), invite, "Cai Chen")
        StartHarness.tap(live.get(), "Invite")
        assertEquals("invitee", attendees(id)[4L])
    }

    /** Watching Hana's livestream, the member gets her invite to speak, accepts it and joins as a speaker. */
    @Test
    fun acceptSpeakerInvite() {
        val id = startedLive("Open mic")
        val live = openBroadcast("syrino://spaces/156/live_spaces/$id")
        StartHarness.api("POST", "live_spaces/$id/invites", """{"attendee_ids":[2]}""", hana())
        StartHarness.wait(live.get(), 1_000)
        StartHarness.tap(live.get(), "JOIN")
        assertNotNull(StartHarness.showing<JoinAsSpeakerFragment>(live.get()))
        StartHarness.tap(live.get(), "Join as speaker")

        assertEquals("speaker", attendees(id)[2L])
        assertTrue(ChatSteps.texts(live.get()).contains("Speaking"))
    }

    /** The member's livestream goes on from her other device; opening its link, she is offered to rejoin it and rejoins as a viewer, then, from another start, as its speaker. */
    @Test
    fun rejoinAfterTakeover() {
        val id = startedLive("Evening sketch club", StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD))
        for ((choice, shown) in listOf("JOIN AS VIEWER" to "Leave", "JOIN AS SPEAKER" to "End livestream")) {
            val live = openBroadcast("syrino://spaces/156/live_spaces/$id") { main -> StartHarness.tap(main, choice) }
            assertNotNull(StartHarness.screens(live.get()).toString(), StartHarness.showing<LiveBroadcastFragment>(live.get()))
            assertTrue(ChatSteps.texts(live.get()).toString(), ChatSteps.texts(live.get()).contains(shown))
            // At the stand-in she is in it, still as its host, and it is her only live space.
            assertEquals("speaker", attendees(id)[2L])
            assertEquals(1, StartHarness.api("GET", "live_spaces").second!!.asJsonObject.getAsJsonArray("items").count { it.asJsonObject.get("creator_id").asLong == 2L })
            live.pause().stop().destroy()
        }
    }
}
