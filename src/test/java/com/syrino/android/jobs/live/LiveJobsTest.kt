package com.syrino.android.jobs.live

import android.Manifest
import android.view.View
import android.widget.EditText
import com.syrino.android.StartHarness
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.jobs.chat.StandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Live video jobs (census 2.G). Chime is a stand-in without media: these test the screens and the stand-in's live spaces. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
    }

    /**
     * 2.G-1: the space's "go live" link starts the broadcast activity for the caster; after its countdown the
     * Ready-to-go screen shows the title field and the network's live usage. The stand-in grants no engagement
     * boosts (cap 0), so "Go live now" stays disabled and tapping it creates no live space.
     */
    @Test
    fun goLiveScreenFollowsBoostAllowance() {
        val main = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/live_spaces/new")
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(main.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)

        // The member has granted camera and microphone, as the screen's permission step asks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup()
        repeat(6) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); StartHarness.settle(live.get(), 3000) }
        val ready = StartHarness.visibleFragments(live.get()).filterIsInstance<ReadyToGoFragment>().single().requireView()
        val texts = StartHarness.describe(ready)
        assertTrue(texts.toString(), texts.contains("Ready to go") && texts.contains("Introductions"))

        ready.findViewById<EditText>(com.syrino.android.R.id.field_input)!!.setText("Design Q&A")
        var goLive: View? = StandIn.viewWithText(ready, "Go live now")!!
        var enabled = true
        while (goLive != null && !goLive.isClickable) { enabled = enabled && goLive.isEnabled; goLive = goLive.parent as? View }
        assertFalse(enabled && goLive!!.isEnabled)
        goLive!!.performClick()
        StartHarness.settle(live.get())
        assertTrue(StandIn.get("live_spaces").asJsonObject.getAsJsonArray("items").isEmpty)
    }
}
