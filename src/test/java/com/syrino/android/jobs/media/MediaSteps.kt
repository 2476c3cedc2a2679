package com.syrino.android.jobs.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf

/** Media steps: a control known by its view id, and the picker's part (it hands back an image file). */
object MediaSteps {

    /** Taps the control with view id [id] (the composer's icon buttons carry no text) on the top-most screen. */
    fun tapId(activity: FragmentActivity, id: Int) {
        val view = StartHarness.roots(activity).firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
        assertNotNull(StartHarness.screens(activity).toString(), view)
        view!!.performClick()
        StartHarness.settle(activity)
    }

    /** The photo library (the picker the app started) hands back [name], a small image file it wrote to the app's cache. */
    fun pickImage(activity: FragmentActivity, name: String) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("no picker started", picker)
        val file = java.io.File(activity.cacheDir, name)
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file.outputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        StartHarness.settle(activity)
    }
}
