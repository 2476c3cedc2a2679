// Stand-in for the AWS Chime SDK video types (software.aws.chimesdk:amazon-chime-sdk, not served here):
// tile state and observers, and DefaultVideoRenderView, a plain view that draws no video (no renderer here).
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

enum class VideoPauseState { Unpaused }

enum class VideoScalingType { AspectFill, AspectFit }

data class RemoteVideoSource(val attendeeId: String)

data class VideoTileState(
    val tileId: Int,
    val attendeeId: String,
    val videoStreamContentWidth: Int,
    val videoStreamContentHeight: Int,
    val pauseState: VideoPauseState,
    val isLocalTile: Boolean
) {
    /** Content-share attendees carry the "#content" suffix in their attendee id. */
    val isContent: Boolean get() = attendeeId.endsWith(CONTENT_SUFFIX)

    private companion object {
        const val CONTENT_SUFFIX = "#content"
    }
}

interface VideoTile {
    val state: VideoTileState
}

interface VideoTileObserver {
    fun onVideoTileAdded(tileState: VideoTileState)
    fun onVideoTileRemoved(tileState: VideoTileState)
    fun onVideoTilePaused(tileState: VideoTileState)
    fun onVideoTileResumed(tileState: VideoTileState)
    fun onVideoTileSizeChanged(tileState: VideoTileState)
}

/** Receives video frames; no frames are produced here. */
interface VideoSink

interface VideoRenderView : VideoSink

open class DefaultVideoRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), VideoRenderView {
    var logger: Logger? = null
    var mirror: Boolean = false
        set(value) {
            field = value
            scaleX = if (value) -1f else 1f
        }
    var scalingType: VideoScalingType = VideoScalingType.AspectFill
    private var eglCoreFactory: EglCoreFactory? = null

    fun init(eglCoreFactory: EglCoreFactory) {
        this.eglCoreFactory = eglCoreFactory
    }

    fun release() {
        eglCoreFactory = null
    }
}
