package com.syrino.android.features.live.views.holders

import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.google.android.flexbox.FlexboxLayoutManager
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * Holds one speaker tile of the broadcast grid and binds the tile's video stream to its view.
 */
class LiveSpeakerViewHolder(private val speakerView: LiveSpeakerView) : RecyclerView.ViewHolder(speakerView) {

    private var boundTileId = -1
    private var boundSession: DefaultMeetingSession? = null

    fun bindTo(
        speakerTile: LiveSpeakerTile,
        meetingSession: DefaultMeetingSession?,
        tileHeight: Int,
        tileWidth: Int,
        scalingType: VideoScalingType,
        isActiveSpeakerMode: Boolean,
        isTransmitting: Boolean,
        maxLines: Int,
        isSingleSpeaker: Boolean,
        isFullscreen: Boolean
    ) {
        speakerView.layoutParams = (speakerView.layoutParams ?: FlexboxLayoutManager.LayoutParams(tileWidth, tileHeight)).apply {
            width = tileWidth
            height = tileHeight
        }

        // A recycled holder first lets go of the stream it showed before.
        if (boundTileId != -1 && boundTileId != speakerTile.getTileId()) {
            boundSession?.audioVideo?.unbindVideoView(boundTileId)
        }
        speakerView.video.scalingType = scalingType
        if (speakerTile.hasVideoTile && meetingSession != null) {
            meetingSession.audioVideo.bindVideoView(speakerView.video, speakerTile.getTileId())
            boundTileId = speakerTile.getTileId()
            boundSession = meetingSession
        } else {
            boundTileId = -1
            boundSession = null
        }

        // The name tag is left off a single full-size speaker and in picture-in-picture.
        speakerView.showSpeaker(
            speakerTile,
            maxLines,
            showName = isFullscreen && !isSingleSpeaker,
            isActiveSpeaker = isActiveSpeakerMode && isTransmitting
        )
    }
}
