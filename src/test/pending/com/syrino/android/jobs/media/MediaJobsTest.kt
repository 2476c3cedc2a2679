package com.syrino.android.jobs.media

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

    /**
     * 2.O-6: in the post composer the member opens the GIF picker, searches, and the picked GIF is attached.
     * Pending: the picker opens and the search finds the seeded GIF, but a pick counts only once the preview image
     * has loaded, and the seeded previews (http://localhost/gifs/...) are served by nothing yet.
     */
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
}
