package com.syrino.android.jobs.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.features.media.video.screens.VideoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Media steps: a control known by its view id, and the picker's part (it hands back an image file). */
object MediaSteps {

    /** Taps the control with view id [id] (icon buttons and pictures carry no text) on the top-most screen: its nearest clickable holder gets the tap. */
    fun tapId(activity: FragmentActivity, id: Int) {
        val view = StartHarness.roots(activity).firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
        assertNotNull(StartHarness.screens(activity).toString(), view)
        generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.let { StartHarness.click(it) } ?: StartHarness.click(view!!)
        StartHarness.settle(activity)
    }

    /** The photo library or the camera (the picker the app started) hands back [name], a small image file it wrote to the app's cache. */
    fun pickImage(activity: FragmentActivity, name: String) = pickFile(activity, name) {
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it.outputStream())
    }

    /** The picker the app started hands back [name], a file it wrote to the app's cache with [write]. */
    fun pickFile(activity: FragmentActivity, name: String, write: (java.io.File) -> Unit) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("no picker started", picker)
        val file = java.io.File(activity.cacheDir, name)
        write(file)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        StartHarness.settle(activity)
    }

    /** Posts the composer's draft: the photo uploaded since the assets [before] is stored as the post's, and Introductions' feed holds the post with it and [text]. */
    fun postCarriesNewPhoto(activity: FragmentActivity, text: String, before: List<Long>) {
        StartHarness.tap(activity, "Post")
        val asset = StartHarness.store().assets().singleOrNull { it.get("id").asLong !in before && it.get("style")?.asString == "post" }
        assertNotNull(StartHarness.store().assets().toString(), asset)
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(600), text in feed && asset!!.get("asset_url").asString in feed)
    }

    /** Android starts the player activity that [activity] asked for, and its player plays the video to its end (state 20). */
    fun playStartedVideo(activity: FragmentActivity): ActivityController<MediaActivity> {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(StartHarness.screens(activity).toString(), MediaActivity::class.java.name, intent?.component?.className)
        val media = Robolectric.buildActivity(MediaActivity::class.java, intent).setup()
        StartHarness.settle(media.get())
        val player = StartHarness.showing<VideoDialog>(media.get())?.player
        assertNotNull(StartHarness.screens(media.get()).toString(), player)
        repeat(20) { if (player!!.status?.state != 20) StartHarness.wait(media.get(), 500) }
        assertEquals("played to its end", 20, player!!.status?.state)
        return media
    }

    /**
     * A post with a native video, made by [token]'s own calls as another device makes it: a Kaltura upload grant, the file
     * ([CLIP], which the player's extractors read like any progressive file), the stored upload, then the post.
     */
    fun videoPost(token: String, text: String): Long =
        StartHarness.api("POST", "posts", """{"text":"$text","tags":[{"id":11}],"main_video_external_asset_id":"${videoAsset(token, 11)}"}""", token)
            .second!!.asJsonObject["id"].asLong

    /** [file] uploaded through Kaltura into space [spaceId] by the member of [token]: the stored video's asset id. */
    fun videoAsset(token: String, spaceId: Long, file: String = CLIP): Long {
        val grant = StartHarness.http("POST", "api/v1/kaltura/grants", "Bearer $token", """{"space_id":$spaceId,"file_size":${file.length}}""").second!!.asJsonObject
        val upload = grant["upload_url"].asString.substringAfter("8089/")
        StartHarness.http("POST", upload, "Bearer $token", file)
        val stored = StartHarness.http("POST", "api/v1/kaltura/uploads", "Bearer $token",
            """{"upload_id":"${grant["upload_id"].asString}","kaltura_session":"${grant["kaltura_session"].asString}"}""").second!!.asJsonObject
        return stored["asset_id"].asLong
    }

    /** A one-second silent clip (16-bit mono WAV at 11025 Hz: there is no video decoder here), one char a byte, each below 0x80. */
    val CLIP: String = clip(22016)

    /** A silent clip of [data] bytes (22050 a second) in [CLIP]'s form ([data] and [data] + 36 with each byte below 0x80). */
    fun clip(data: Int): String =
        "RIFF" + le(36 + data) + "WAVEfmt " + le(16) + "\u0001\u0000\u0001\u0000" + le(11025) + le(22050) + "\u0002\u0000\u0010\u0000" + "data" + le(data) + "\u0000".repeat(data)

    /** [n] as 4 little-endian bytes (each below 0x80 here), one char a byte. */
    private fun le(n: Int) = String(CharArray(4) { (n shr (8 * it) and 0xff).toChar() })
}
