/*
 * Holds one meeting participant's display state, keyed by the Chime attendee id string, joining an
 * optional video tile with user details. The private constructor forces creation through the three
 * create factories: the video-tile factory fills only the tile, and the other two fill only
 * avatar, name and numeric attendee id. The derived tile properties fall back to false or -1 when
 * no tile is attached.
 */
package com.syrino.android.features.live.models

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

class LiveSpeakerTile
{
    var chimeAttendeeId: String

    //Video Tile
    var videoTile: VideoTileState? = null
    val hasVideoTile: Boolean get() = videoTile != null
    // Returns -1 when no video tile is attached, so callers can tell that case apart from a real
    // tile id.
    fun getTileId(): Int = videoTile?.tileId ?: -1
    val isContent: Boolean get() = videoTile?.isContent == true
    val isLocalTile: Boolean get() = videoTile?.isLocalTile == true

    //Chime Object
    var isMuted = false

    //User Objects
    var avatarUrl: String = ""
    val hasAvatarUrl: Boolean get() = avatarUrl.isNotEmpty()
    var name: String = ""

    var attendeeId: Long = -1

    private constructor(chimeAttendeeId: String)
    {
        this.chimeAttendeeId = chimeAttendeeId
    }

    // Checks only the user fields, so a tile made from a video tile alone still counts as empty.
    fun isEmpty(): Boolean
    {
        return avatarUrl.isEmpty()
                && name.isEmpty()
                && attendeeId == -1L
    }

    companion object
    {
        @JvmStatic
        fun create(videoTileState: VideoTileState): LiveSpeakerTile
        {
            return LiveSpeakerTile(videoTileState.attendeeId).apply {
                videoTile = videoTileState
            }
        }

        @JvmStatic
        fun create(attendeeData: LiveAttendeeData): LiveSpeakerTile {
            return LiveSpeakerTile(attendeeData.externalId).apply {
                avatarUrl = attendeeData.user.avatarUrl
                name = attendeeData.user.fullName
                attendeeId = attendeeData.attendeeId
            }
        }

        @JvmStatic
        fun create(attendeeUpdateData: LiveVideoAttendeeUpdateData): LiveSpeakerTile {
            return LiveSpeakerTile(attendeeUpdateData.attendeeExternalId).apply {
                avatarUrl = attendeeUpdateData.userAvatarUrl
                // Joins first and last name with a space and trims the result, so "Ana" and ""
                // give "Ana" rather than "Ana ".
                name = arrayOf(attendeeUpdateData.userFirstName, attendeeUpdateData.userLastName).joinToString(" ").trim()
                attendeeId = attendeeUpdateData.attendeeId
            }
        }
    }
}
