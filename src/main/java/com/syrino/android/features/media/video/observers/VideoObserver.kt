package com.syrino.android.features.media.video.observers

import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Watches the playback of one video source; the video screen hands it each status update.
 * Observers travel to the video screen in its intent, so they are serializable.
 */
abstract class VideoObserver(val source: VideoSource) : Serializable {
    abstract fun update(handler: SubscriptionHandler, status: VideoStatus)
}
