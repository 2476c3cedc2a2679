package com.syrino.android.jobs.live

import android.Manifest
import com.syrino.android.StartHarness
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Live video jobs (census 2.G). Chime is a stand-in without media: it reports the session to the app's observers. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    companion object { @JvmField @ClassRule val backend = StartHarness.backend() }

    /** The space's "go live" link as the host opens it: the broadcast activity, past its countdown. */
    private fun openGoLive(): org.robolectric.android.controller.ActivityController<LiveBroadcastActivity> {
        val main = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/live_spaces/new")
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(main.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        // The member has granted camera and microphone, as the screen's permission step asks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup()
        repeat(6) { StartHarness.wait(live.get(), 5_000) }
        return live
    }

    /** 2.G-1: the host names the livestream and taps "Go live now": the live space exists at the stand-in, with her in it. */
    @Test
    fun goLive() {
        val live = openGoLive()
        assertNotNull(StartHarness.showing<ReadyToGoFragment>(live.get()))
        StartHarness.type(live.get(), "Design Q&A")
        StartHarness.tap(live.get(), "Go live now")

        val spaces = StartHarness.api("GET", "live_spaces").second!!.asJsonObject.getAsJsonArray("items")
        assertEquals("Design Q&A", spaces.single().asJsonObject.get("name").asString)
        val attendees = StartHarness.api("GET", "live_spaces/${spaces.single().asJsonObject.get("id").asLong}/attendees").second!!
        assertEquals(listOf(2L), attendees.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("id").asLong })
    }
}
