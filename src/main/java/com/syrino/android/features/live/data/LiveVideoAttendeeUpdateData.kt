/*
 * Describes an attendee change in a live space parsed from JSON: who the attendee is, their role,
 * and the updated attendee and invite counts.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.live.constants.LiveBroadcastRole

class LiveVideoAttendeeUpdateData : JsonData()
{
    /**
     * Null when the JSON sends no role, in which case isSpeaker returns false.
     */
    @SerializedName("attendee_role") var attendeeRole: LiveBroadcastRole? = null
    @SerializedName("live_space_id") var liveSpaceId: Long = -1L
    @SerializedName("attendee_id") var attendeeId: Long = -1L
    @SerializedName("attendee_external_id") var attendeeExternalId: String = ""
    @SerializedName("user_id") var userId: Long = -1L
    @SerializedName("user_first_name") var userFirstName = ""
    @SerializedName("user_last_name") var userLastName = ""
    @SerializedName("user_avatar_url") var userAvatarUrl = ""
    @SerializedName("attendee_count") var attendeeCount: Int = -1
    @SerializedName("remaining_invites_count") var remainingInvitesCount: Int = -1

    /**
     * Any userId of -1 or lower counts as empty, so an update without user_id is empty.
     */
    override fun isEmpty( ): Boolean = userId <= -1L

    fun isSpeaker( ): Boolean = attendeeRole == LiveBroadcastRole.SPEAKER
}
