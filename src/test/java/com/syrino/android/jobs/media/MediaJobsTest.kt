package com.syrino.android.jobs.media

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Media (census 2.O): pictures, files and GIFs a member attaches, each from the screen to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.O-6: in the post composer the member opens the GIF picker, searches, and the picked GIF (its preview loaded over https) is attached. */
    @Test
    fun findAndInsertGif() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val activity = controller.get()
        MediaSteps.tapId(activity, R.id.gif_button)
        val picker = StartHarness.showing<GifPickerPopup>(activity)
        assertNotNull(StartHarness.screens(activity).toString(), picker)
        StartHarness.type(activity, "thank")
        StartHarness.wait(activity, 600)
        val grid = picker!!.recyclerComponent.recycler
        assertTrue("results: ${grid.adapter?.itemCount}", grid.childCount >= 1)
        grid.getChildAt(0).performClick()
        StartHarness.settle(activity)
        assertNull(StartHarness.showing<GifPickerPopup>(activity))
        assertTrue(StartHarness.store().assets().toString(),
            StartHarness.store().assets().any { it.get("asset_url").asString.endsWith("/gifs/thanks.gif") })
        StartHarness.close(controller)
    }

    /** 2.O-2: in the post composer the member attaches a photo from the library; it is uploaded and the post carries it. */
    @Test
    fun attachAndUploadPhoto() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val activity = controller.get()
        StartHarness.type(activity, "A photo from the meetup")
        MediaSteps.tapId(activity, R.id.photo_button)
        StartHarness.tap(activity, "PHOTO LIBRARY")
        MediaSteps.pickImage(activity, "meetup.png")
        StartHarness.tap(activity, "Post")
        val asset = StartHarness.store().assets().singleOrNull { it.get("style")?.asString == "post" && it.get("mime_type").asString == "image/png" }
        assertNotNull(StartHarness.store().assets().toString(), asset)
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(600), "A photo from the meetup" in feed && asset!!.get("asset_url").asString in feed)
        StartHarness.close(controller)
    }
}
