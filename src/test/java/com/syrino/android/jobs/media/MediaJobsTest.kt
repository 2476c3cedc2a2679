package com.syrino.android.jobs.media

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import android.content.ComponentName
import android.content.Intent
import com.syrino.android.features.media.services.VideoUploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Media: pictures, files and GIFs a member attaches, each from the screen to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** In the post composer the member opens the GIF picker, searches, and the picked GIF (its preview loaded over https) is attached. */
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
        StartHarness.click(grid.getChildAt(0))
        StartHarness.settle(activity)
        assertNull(StartHarness.showing<GifPickerPopup>(activity))
        assertTrue(StartHarness.store().assets().toString(),
            StartHarness.store().assets().any { it.get("asset_url").asString.endsWith("/gifs/thanks.gif") })
        StartHarness.close(controller)
    }

    /** In the post composer the member attaches a photo from the library; it is uploaded and the post carries it. */
    @Test
    fun attachAndUploadPhoto() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val activity = controller.get()
        val before = StartHarness.store().assets().map { it.get("id").asLong }
        StartHarness.type(activity, "A photo from the meetup")
        MediaSteps.tapId(activity, R.id.photo_button)
        StartHarness.tap(activity, "PHOTO LIBRARY")
        MediaSteps.pickImage(activity, "meetup.png")
        MediaSteps.postCarriesNewPhoto(activity, "A photo from the meetup", before)
        StartHarness.close(controller)
    }

    /** In the post composer the member takes a photo; the camera app hands back its shot, which is uploaded and the post carries it. */
    @Test
    fun takePhotoInApp() {
        // A network without native video, whose composer offers the photo button.
        StartHarness.store().setNetworkFeature("post_native_video", false)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new")
        val activity = controller.get()
        val before = StartHarness.store().assets().map { it.get("id").asLong }
        StartHarness.type(activity, "A shot from the meetup")
        MediaSteps.tapId(activity, R.id.photo_button)
        StartHarness.tap(activity, "TAKE PHOTO")
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action)
        MediaSteps.pickImage(activity, "shot.png")
        MediaSteps.postCarriesNewPhoto(activity, "A shot from the meetup", before)
        StartHarness.close(controller)
    }

    /** A comment's photo (Cai's, from his own call to the stand-in) opens full screen from the post, and the picture loads. */
    @Test
    fun viewCommentImageFullScreen() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        val asset = StartHarness.http("POST", "api/v1/assets", "Bearer $cai", """{"style":"comment","image":"$png"}""").second!!.asJsonObject
        StartHarness.api("POST", "posts/1002/comments", """{"text":"Our whiteboard","image_id":${asset.get("id")}}""", cai)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/posts/1002")
        val activity = controller.get()
        // The comment sits below the post: the member scrolls down to it.
        StartHarness.scrolledTexts(activity)
        MediaSteps.tapId(activity, R.id.thumbnail_view)
        val image = StartHarness.showing<com.syrino.android.ui.dialogs.ViewImageDialog>(activity)
        assertNotNull(StartHarness.screens(activity).toString(), image)
        StartHarness.wait(activity, 500)
        // The dialog's spinner goes once the picture has loaded.
        assertTrue("the picture did not load", !image!!.requireView().findViewById<android.view.View>(R.id.spinner).isShown)
        StartHarness.close(controller)
    }

    /** A post's native video (Cai's, uploaded through Kaltura by his own calls) plays in the app's player. */
    @Test
    fun watchPostVideo() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        val post = MediaSteps.videoPost(cai, "Our meetup on video")
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/posts/$post")
        val activity = controller.get()
        // The post's video box (the stand-in makes no thumbnail, so it shows its progress label) opens the player.
        MediaSteps.tapId(activity, R.id.progress_label)
        // Android starts the player activity the app asked for; the one-second clip plays to its end there.
        val media = MediaSteps.playStartedVideo(activity)
        media.pause().stop().destroy()
        StartHarness.close(controller)
    }

    /** A host attaches a video in the composer; the upload service sends it to Kaltura in the background and the post carries the stored video. */
    @Test
    fun uploadNativeVideoInBackground() {
        StartHarness.store().setNetworkFeature("post_native_video", true)
        val app = RuntimeEnvironment.getApplication()
        // Android's part: the upload service the app binds to and starts.
        val service = Robolectric.buildService(VideoUploadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VideoUploadService::class.java), service.onBind(Intent()))
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/posts/new", "host@syrino.test", "host-pass-1")
        val activity = controller.get()
        StartHarness.type(activity, "Our meetup, the video")
        MediaSteps.tapId(activity, R.id.media_button)
        StartHarness.tap(activity, "BROWSE")
        val before = StartHarness.store().assets().map { it.get("id").asLong }
        MediaSteps.pickFile(activity, "meetup.mp4") { it.writeBytes(MediaSteps.CLIP.toByteArray()) }
        // The picked video goes up at once, in the service, while the composer stays open.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        val stored = { StartHarness.store().assets().singleOrNull { it.get("id").asLong !in before && it.get("mime_type").asString == "video/mp4" } }
        repeat(30) { if (stored() == null) StartHarness.wait(activity, 500) }
        assertEquals(StartHarness.store().assets().toString(), MediaSteps.CLIP.length.toLong(), stored()?.get("size")?.asLong)
        StartHarness.tap(activity, "Post")
        // Hana hosts Introductions, so the composer asks whether to notify its members first.
        StartHarness.tap(activity, "Don't notify")
        val feed = StartHarness.api("GET", "spaces/11/feed").second.toString()
        assertTrue(feed.take(600), "Our meetup, the video" in feed && "\"main_video_external_asset_id\":\"${stored()!!.get("id").asLong}\"" in feed)
        service.onDestroy()
        StartHarness.close(controller)
    }
}
