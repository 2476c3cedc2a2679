/*
 * Function object that tells a given observer the tile was removed, reading the tile's state at
 * each call rather than at construction.
 */
package app.video.tile

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTile
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver

internal class VideoTileRemovedNotifier(private val tile: VideoTile) :
    (VideoTileObserver) -> Unit {
    override fun invoke(videoTileObserver: VideoTileObserver) {
        videoTileObserver.onVideoTileRemoved(tile.state)
    }
}
