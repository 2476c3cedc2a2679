/*
 * Gson maps one attendee record. isSpeaker and isInvitee compare the nullable role, so a missing
 * role makes both false. The record counts as empty while id is -1 or lower, which includes its
 * default.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * One attendee of a live space: the member, the role held in the broadcast and the Chime ids.
 */
class LiveAttendeeData : JsonData()
{
    @SerializedName("id")                 @JvmField var id: Long = -1L
    /**
     * Kept apart from id; isEmpty checks only id.
     */
    @SerializedName("attendee_id")        @JvmField var attendeeId: Long = -1L
    @SerializedName("external_id")        @JvmField var externalId: String = ""
    @SerializedName("role")               @JvmField var role: LiveBroadcastRole? = null
    @SerializedName("invitable")          @JvmField var invitable: Boolean = false
    @SerializedName("user")               @JvmField var user: PersonThinData = PersonThinData()

    fun isSpeaker(): Boolean = role == LiveBroadcastRole.SPEAKER

    fun isInvitee(): Boolean = role == LiveBroadcastRole.INVITEE

    override fun isEmpty() = id <= -1L
}
