package com.syrino.android.jobs.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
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
import org.robolectric.Shadows.shadowOf

/** Media (census 2.O): pictures, files and GIFs a member attaches, each from the screen to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Taps the control with view id [id] (the composer's icon buttons carry no text) on the top-most screen. */
    private fun tapId(activity: FragmentActivity, id: Int) {
        val view = StartHarness.roots(activity).firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
        assertNotNull(StartHarness.screens(activity).toString(), view)
        view!!.performClick()
        StartHarness.settle(activity)
    }

    /** 2.O-6: in the post composer the member opens the GIF picker, searches, and the picked GIF (its preview loaded over https) is attached. */
    @Test
    fun findAndInsertGif() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val activity = controller.get()
        tapId(activity, R.id.gif_button)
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

    /** The photo library (the picker the app started) hands back [name], a small image file it wrote to the app's cache. */
    private fun pickImage(activity: FragmentActivity, name: String) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("no picker started", picker)
        val file = java.io.File(activity.cacheDir, name)
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file.outputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        StartHarness.settle(activity)
    }

    /** 2.O-2: in the post composer the member attaches a photo from the library; it is uploaded and the post carries it. */
    @Test
    fun attachAndUploadPhoto() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val activity = controller.get()
        StartHarness.type(activity, "A photo from the meetup")
        tapId(activity, R.id.photo_button)
        StartHarness.tap(activity, "PHOTO LIBRARY")
        pickImage(activity, "meetup.png")
        StartHarness.tap(activity, "Post")
        val asset = StartHarness.store().assets().singleOrNull { it.get("style")?.asString == "post" && it.get("mime_type").asString == "image/png" }
        assertNotNull(StartHarness.store().assets().toString(), asset)
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(600), "A photo from the meetup" in feed && asset!!.get("asset_url").asString in feed)
        StartHarness.close(controller)
    }
}
