/*
 * Reports the video's playhead and percent watched to the server on status updates. A report is
 * sent at once when the state is 12 or 20. Otherwise it is sent whenever the playhead in seconds
 * is a multiple of the configured frequency.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ProgressObserver(source: VideoSource) : VideoObserver(source)
{
    /**
     * Read once when the observer is built, so later config changes do not affect it. A value of 0
     * or less turns off the periodic reports.
     */
    private val updateFrequency = AppConfig.getVideoProgressFrequency()

    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        if (!status.isDurationKnown()) return
        if (status.state.isEqualAny(0, 100, 900)) return

        // With a frequency of 30, playheads 0, 30 and 60 send a report and 31 does not. States 12
        // and 20, which ExoPlayerProxy sets on pause and on end, always send one.
        val shouldUpdateToServer = status.state.isEqualAny(12, 20) || (
            updateFrequency > 0 && status.playhead % updateFrequency == 0
        )

        if (shouldUpdateToServer)
        {
            val percentWatched = status.percentWatched
            Timber.d("Updating Video Progress to Server ($percentWatched Watched)")

            NetworkPresenter.recordVideoProgress(
                null,
                source.postId,
                source.videoTrackingId,
                status.playhead,
                percentWatched,
                { },
                { }
            )
        }
    }
}
