package com.syrino.android.features.media.video

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.CourseObserver
import com.syrino.android.features.media.video.observers.ProgressObserver
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Entry point for playing a VideoSource: it loads progress, resolves a streaming URL if needed,
 * then starts playback.
 */
// Playback starts MediaActivity with the source and the observers it needs.
private fun VideoSource.play() {
    AppUtil.startActivity(VideoManager.createLaunchIntent(this, VideoManager.createObservers(this)))
}

// The player's final status comes back in the result intent; without one the optional is empty.
private fun VideoSource.playForResult(onResult: MNConsumer<MNOptional<VideoStatus>>) {
    AppUtil.startActivityForResult(VideoManager.createLaunchIntent(this, VideoManager.createObservers(this))) { _, _, data ->
        onResult.accept(MNOptional(data?.extras?.get(VideoManager.RESULT_STATUS) as VideoStatus?))
    }
}

// The result goes to the current fragment; onLaunched gets the request id to match it with.
private fun VideoSource.playForFragmentResult(onLaunched: MNConsumer<String>) {
    onLaunched.accept(
        MBApplication.mainActivity.startActivityForFragmentResult(VideoManager.createLaunchIntent(this, VideoManager.createObservers(this)))
    )
}

// Only "video/mighty" sources stream from a URL that has to be fetched first; others succeed at once.
private fun VideoSource.resolveStreamingUrl(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
) {
    if (type == "video/mighty") fetchStreamingUri(handler, onSuccess, onError) else onSuccess.run()
}

object VideoManager {
    const val RESULT_STATUS = "result_status"
    const val ARGUMENT_SOURCE = "argument_source"
    const val ARGUMENT_OBSERVERS = "argument_observers"

    @JvmStatic
    fun launch(
        handler: SubscriptionHandler,
        source: VideoSource
    ) {
        Timber.d("Launching Video. Source: $source")

        prepareAndPlay(
            handler = handler,
            source = source,
            callback = source::play
        )
    }

    @JvmStatic
    fun launchForResult(
        handler: SubscriptionHandler,
        source: VideoSource,
        onResult: MNConsumer<MNOptional<VideoStatus>>
    ) {
        Timber.d("Launching Video for Result. Source: $source")

        prepareAndPlay(
            handler = handler,
            source = source,
            callback = { source.playForResult(onResult) },
            onFailure = { onResult.accept(MNOptional<VideoStatus>(null)) }
        )
    }

    @JvmStatic
    fun launchForFragmentResult(
        handler: SubscriptionHandler,
        source: VideoSource,
        onLaunched: MNConsumer<String>
    ) {
        Timber.d("Launching Video for Result (Fragment Handler). Source: $source")

        prepareAndPlay(
            handler = handler,
            source = source,
            callback = { source.playForFragmentResult(onLaunched) }
        )
    }

    private fun prepareAndPlay(
        handler: SubscriptionHandler,
        source: VideoSource,
        callback: MNAction,
        onFailure: MNAction? = null
    ) {
        // Unsupported types skip all preparation and open the uri in a browser. The callback never
        // runs in that case.
        if (!source.isTypeSupported) {
            Timber.w("Video type is not supported by any native player. Launching in browser...")
            AppUtil.launchBrowser(source.uri)
            return
        }

        ChainedExecutor().apply {
            // Passed false and never completed explicitly, so the progress fetch is treated as
            // non-blocking. Playback does not wait for it.
            addTask(ChainedExecutor.ChainedTask("Fetch Progress", false) { complete, _ ->
                source.fetchSavedProgress(handler, complete)
            })

            addTask(ChainedExecutor.ChainedTask("Resolve Streaming URL (If Needed)", true) { complete, fail ->
                source.resolveStreamingUrl(
                    handler,
                    { complete.run() },
                    { error -> fail.accept(error) }
                )
            })
        }.execute(
            { callback.run() },
            { error ->
                Timber.e(error.toString())
                DialogUtil.showError(error)
                onFailure?.run()
            }
        )
    }

    /**
     * The observers list travels as an intent extra, so its elements must be storable in an
     * Intent.
     */
    fun createLaunchIntent(
        videoSource: VideoSource,
        observers: ArrayList<Any>
    ): Intent = Intent(MBApplication.mainActivity, MediaActivity::class.java)
        .putExtra(ARGUMENT_SOURCE, videoSource)
        .putExtra(ARGUMENT_OBSERVERS, observers)

    /** The player intent for a source with the observers from prepareTarget. */
    fun buildIntent(videoSource: VideoSource, observers: ArrayList<Any>): Intent =
        createLaunchIntent(videoSource, observers)

    fun prepareTarget(source: VideoSource): ArrayList<Any> = createObservers(source)

    /** Plays the video outside the app, in whichever app handles the uri. */
    fun buildExternalIntent(source: VideoSource, uri: Uri): Intent =
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")

    /** A resolved streaming uri is preferred over the source's own uri. */
    fun resolveExternalUri(source: VideoSource): Uri =
        Uri.parse(if (source.hasStreamingUri) source.streamingUri else source.uri)

    fun createObservers(source: VideoSource): ArrayList<Any> =
        arrayListOf<Any>().apply {
            // Progress is only tracked when a post, a tracking id and the trackProgress flag are
            // all present.
            if (source.hasPostId && source.trackProgress && source.hasVideoTrackingId) {
                add(ProgressObserver(source))
            }

            // The course observer needs a course id and a completion trigger. The list may be
            // empty when neither condition holds.
            if (source.hasCourseId && source.completionTrigger) {
                add(CourseObserver(source))
            }
        }
}
