package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.extensions.asFlexSpace
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * Represents the source of a video. Includes information on what kind of video it is and a URI to the video.
 * */
class VideoSource : Serializable {

    // base information
    var type: String = "unsupported"
        private set
    var uri: String = ""
        private set

    // resolved streaming information
    var streamingUri: String = ""
        private set
    var streamingMimeType: String = ""
        private set
    var streamingFetchCount: Int = 0
        private set

    // video identification
    var videoAssetId: Long = -1L
        private set
    var videoTrackingId: Int = -1
        private set

    // course/post identification
    var postId: Long = -1
        private set
    var courseId: Long = -1
        private set

    // completion thresholds
    var completionTrigger: Boolean = false
        get() = field && completionTriggerThreshold > -1
        private set
    var completionTriggerThreshold: Int = MIN_COMPLETION
        set(value) { field = MathUtil.clamp(value, MIN_COMPLETION, MAX_COMPLETION) }

    // tracking mechanisms
    var trackProgress: Boolean = false
        private set
    var autoPlay: Boolean = true
        @JvmName("isAutoPlay") get
        private set
    var cueTo: Int = 0

///// DERIVED PROPERTIES
    val hasStreamingUri: Boolean
        get() = streamingUri.isNotBlank()
    val hasVideoTrackingId: Boolean
        get() = videoTrackingId > -1
    val hasVideoAssetId: Boolean
        get() = videoAssetId > -1L
    val hasPostId: Boolean
        get() = postId > -1
    val hasCourseId: Boolean
        get() = courseId > -1
    val isTypeSupported: Boolean
        get() = when (type) {
            "video/mp4",
            "video/hls",
            "video/dash",
            "video/youtube",
            "video/mighty",
            "video/webm"-> true
            else -> false
        }
    /**
     * Steps back five seconds from the saved position so playback resumes with some context, never
     * going below zero. For example, a cueTo of 3 gives 0 and a cueTo of 60 gives 55.
     */
    val adjustedCueTo: Int
        get() = Math.max(0, cueTo + CUE_BACK_SECONDS)

///// PUBLIC METHODS
    fun clearFromCache() {
        // The cache lives in the companion object, so removing an entry affects every VideoSource
        // sharing this asset ID, not just this instance.
        streamingCache.remove(videoAssetId)
    }

    fun disableTrackingAndTriggers() {
        completionTrigger = false
        trackProgress = false
    }

    fun fetchSavedProgress(
        handler: SubscriptionHandler,
        onComplete: MNAction = MNAction { }
    ) {
        // Saved progress is only looked up for sources created from a post card, which set both a
        // post ID and trackProgress.
        if (hasPostId and trackProgress) {
            NetworkPresenter.getVideoProgresses(
                handler,
                postId,
                { result ->
                    cueTo = 0
                    // Progress is fetched per post, so the entry belonging to this particular
                    // video is picked out by its tracking ID.
                    result.items.firstOrNull { it.videoTrackingId == videoTrackingId }?.let { savedProgress ->
                        Timber.d("Cuing video playhead to saved progress: ${savedProgress.positionSeconds} seconds.")
                        cueTo = savedProgress.positionSeconds
                    }
                    MNCallback.safeInvoke(onComplete)
                },
                {
                    Timber.d("Video progress fetched failed. Cuing to beginning.")
                    cueTo = 0
                    MNCallback.safeInvoke(onComplete)
                }
            )
        } else {
            Timber.d("Video progress not tracked for video. Cuing to beginning.")
            cueTo = 0
            MNCallback.safeInvoke(onComplete)
        }
    }

    /**
     * For "video/mighty" videos fetches streaming URI from the server OR from the local temporary cache.
     * For all other videos, or when the video asset ID is missing, calls [onError] without fetching anything.
     * */
    fun fetchStreamingUri(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // If this isn't a video served by the streaming service...
        if (type != "video/mighty") {
            // Refuse to fetch anything.
            Timber.e("Unable to fetch streaming URI for a non-streaming video type!")
            MNCallback.safeInvoke(onError, CommandError.badApplicationState())
        }
        // Otherwise we are good to go...
        // If there's no streaming asset...
        else if (!hasVideoAssetId) {
            // Refuse to fetch anything.
            Timber.e("Unable to fetch the streaming URI because the video asset ID is missing!")
            MNCallback.safeInvoke(onError, CommandError.badApplicationState())
        }
        // Otherwise we still need to know the streaming URI for this video...
        else {
            // Check if it's in the cache...
            if (streamingCache.containsKey(videoAssetId)) {
                // The URI is already cached! Why delay?
                Timber.d("Found streaming information in cache for video asset ID $videoAssetId")
                // The entry could be removed between the containsKey check and this read, so the
                // lookup is null-safe. onSuccess still fires even if nothing was copied.
                streamingCache[videoAssetId]?.let { cached ->
                    streamingUri = cached.streamingUrl
                    streamingMimeType = cached.streamingMimeType
                }
                MNCallback.safeInvoke(onSuccess)
            } else {
                // Fetch the URI from the server in that case...
                Timber.d("Fetching streaming information from server for video asset ID $videoAssetId")
                // Counts only server round trips and not cache hits. It can be compared with
                // MAXIMUM_FETCH_COUNT to cap retries.
                streamingFetchCount++
                NetworkPresenter.getVideo(
                    handler,
                    videoAssetId,
                    { result ->
                        Timber.d("Resolved video $videoAssetId to ${result.streamingUrl}")
                        streamingUri = result.streamingUrl
                        streamingMimeType = result.streamingMimeType
                        // Add to the cache so we don't need to hit the server for this each time!
                        streamingCache[videoAssetId] = result
                        MNCallback.safeInvoke(onSuccess)
                    },
                    { error ->
                        // Clear failed requests from the cache so it can be attempted later.
                        streamingCache.remove(videoAssetId)
                        MNCallback.safeInvoke(onError, error)
                    }
                )
            }
        }
    }

    fun toggleAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

///// OVERRIDES
    override fun toString(): String {
        return toFancyString(
            linkedMapOf(
                "Type" to type,
                "Video URI" to uri,
                "Video ID" to videoAssetId,
                "Post ID" to postId,
                "Course ID" to courseId,
                "Video Tracking ID" to videoTrackingId,
                "Completion Trigger" to completionTrigger,
                "Track Progress" to trackProgress,
                "Auto Play" to autoPlay,
                "Cue To" to cueTo
            )
        )
    }

    companion object {
        // cache to remember resolved streaming video URIs
        private val streamingCache = mutableMapOf<VideoAssetId, RestrictedAccessVideoData>()

        // parameters
        private const val MIN_COMPLETION = -1
        /**
         * A MIN_COMPLETION value of -1 means no threshold. In that case completionTrigger always
         * reads false, even when its backing flag is set.
         */
        private const val MAX_COMPLETION = 100
        const val MAXIMUM_FETCH_COUNT = 2
        private const val CUE_BACK_SECONDS = -5

        /**
         * Success path of fetchSavedProgress: cues to the saved position of this video, or to the
         * beginning when the post has no progress for it, then runs onComplete.
         */
        @JvmStatic
        internal fun applySavedProgress(source: VideoSource, onComplete: MNAction, result: com.syrino.android.data.json.ListData<*>) {
            source.cueTo = 0
            result.items.filterIsInstance<com.syrino.android.data.json.VideoProgressData>()
                .firstOrNull { it.videoTrackingId == source.videoTrackingId }?.let { savedProgress ->
                    Timber.d("Cuing video playhead to saved progress: ${savedProgress.positionSeconds} seconds.")
                    source.cueTo = savedProgress.positionSeconds
                }
            MNCallback.safeInvoke(onComplete)
        }

        /**
         * Failure path of fetchSavedProgress: cues to the beginning, then runs onComplete.
         */
        @JvmStatic
        internal fun onSavedProgressFailed(source: VideoSource, onComplete: MNAction, error: CommandError) {
            Timber.d("Video progress fetched failed. Cuing to beginning.")
            source.cueTo = 0
            MNCallback.safeInvoke(onComplete)
        }

        /**
         * Success path of fetchStreamingUri's server fetch: stores and caches the resolved
         * streaming URI, then runs onSuccess.
         */
        @JvmStatic
        internal fun onStreamingResolved(source: VideoSource, onSuccess: MNAction, result: RestrictedAccessVideoData) {
            Timber.d("Resolved video ${source.videoAssetId} to ${result.streamingUrl}")
            source.streamingUri = result.streamingUrl
            source.streamingMimeType = result.streamingMimeType
            streamingCache[source.videoAssetId] = result
            MNCallback.safeInvoke(onSuccess)
        }

        /**
         * Failure path of fetchStreamingUri: clears the cache entry so the fetch can be attempted
         * later, then passes the error on.
         */
        @JvmStatic
        internal fun onStreamingFetchFailed(source: VideoSource, onError: MNConsumer<Any?>, error: CommandError) {
            streamingCache.remove(source.videoAssetId)
            MNCallback.safeInvoke(onError, error)
        }

        // Factory methods
        @JvmStatic
        fun createFromHeader(videoHeader: HeaderVideoData): VideoSource {
            return VideoSource().apply {
                type = videoHeader.type
                uri = videoHeader.url
            }
        }

        @JvmStatic
        fun createFromCard(
            card: PostCard,
            videoSource: JSVideoSourceData
        ): VideoSource {
            // Cards opened without a known space resolve against the intermediate network, so a
            // course threshold is applied only if that space is a flex space with a course
            // feature.
            return createFromCard(Network.intermediate(true), card, videoSource)
        }

        @JvmStatic
        fun createFromCard(
            space: OwnableSpace,
            card: PostCard,
            videoSource: JSVideoSourceData
        ): VideoSource {
            return VideoSource().apply {
                videoAssetId = videoSource.externalAssetId
                videoTrackingId = videoSource.videoTrackingId
                type = videoSource.type
                uri = videoSource.url
                postId = card.postId
                courseId = card.owningSpaceId
                trackProgress = true

                // The trigger is set before the threshold. The threshold keeps its -1 default
                // unless a course feature supplies one, which leaves the trigger inactive.
                completionTrigger = card.triggersVideoCompletion(videoSource.videoTrackingId)
                space.asFlexSpace()?.courseFeature?.let {
                    // The threshold setter clamps this value into the range -1 to 100.
                    completionTriggerThreshold = it.videoCompletionTriggerPercent
                }
            }
        }

        @JvmStatic
        fun createSimpleHLS(url: String): VideoSource {
            return VideoSource().apply {
                uri = url
                type = "video/hls"
            }
        }

        @JvmStatic
        fun createSimpleMP4(url: String): VideoSource {
            return VideoSource().apply {
                uri = url
                type = "video/mp4"
            }
        }

        @JvmStatic
        fun createSimpleDASH(url: String): VideoSource {
            return VideoSource().apply {
                uri = url
                type = "video/dash"
            }
        }

        @JvmStatic
        fun createSimpleYouTube(url: String): VideoSource {
            return VideoSource().apply {
                uri = url
                type = "video/youtube"
            }
        }

        /**
         * Mighty sources carry only an asset ID. Their playable URI comes from fetchStreamingUri,
         * not from uri.
         */
        @JvmStatic
        fun createSimpleMighty(videoId: Long): VideoSource {
            return VideoSource().apply {
                videoAssetId = videoId
                type = "video/mighty"
            }
        }
    }
}

///// TYPE ALIASES

typealias VideoAssetId = Long
