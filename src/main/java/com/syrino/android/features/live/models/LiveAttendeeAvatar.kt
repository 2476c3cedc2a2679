/*
 * Avatar for a live-session attendee, built by one of two factories from full attendee data or
 * from a video attendee update. The role drives isSpeaker and isInvitee, and isHost is redefined
 * to mean speaker. Both factories default to PRESENCE_ONLY tracking with no close icon, and turn a
 * null role into EMPTY, which counts as neither speaker nor invitee.
 */
package com.syrino.android.features.live.models

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class LiveAttendeeAvatar : Avatar()
{
    /**
     * Only the LiveAttendeeData factory sets this; avatars built from update data keep false.
     */
    var invitable = false
    /**
     * VIEWER applies only to direct construction; both factories overwrite it.
     */
    var role: LiveBroadcastRole = LiveBroadcastRole.VIEWER

    val isSpeaker: Boolean
        get() = role == LiveBroadcastRole.SPEAKER

    val isInvitee: Boolean
        get() = role == LiveBroadcastRole.INVITEE

    /**
     * Host status here is speaker status, whatever the base Avatar uses.
     */
    override val isHost: Boolean
        get() = isSpeaker

    companion object
    {
        // @JvmOverloads gives Java callers overloads that omit the trailing defaulted parameters.
        @JvmStatic
        @JvmOverloads
        fun create(attendee: LiveAttendeeData,
                   trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
                   showCloseIcon: Boolean = false) = LiveAttendeeAvatar().apply {
            person = attendee.user
            role = attendee.role ?: LiveBroadcastRole.EMPTY
            id = attendee.id
            invitable = attendee.invitable
            updateTrackingMode = trackingMode
            this.showCloseIcon = showCloseIcon
        }

        @JvmStatic
        @JvmOverloads
        fun create(data: LiveVideoAttendeeUpdateData,
                   trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
                   showCloseIcon: Boolean = false) = LiveAttendeeAvatar().apply {
            // The update payload has flat user fields, so a minimal person is assembled from them.
            person = PersonThinData().apply {
                // The user id serves as the person id; the attendee id serves as the avatar id.
                id = data.userId
                firstName = data.userFirstName
                lastName = data.userLastName
                avatarUrl = data.userAvatarUrl
            }
            role = data.attendeeRole ?: LiveBroadcastRole.EMPTY
            id = data.attendeeId
            updateTrackingMode = trackingMode
            this.showCloseIcon = showCloseIcon
        }
    }
}
