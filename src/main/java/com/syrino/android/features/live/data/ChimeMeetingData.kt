/*
 * Gson maps the join answer's fields, and two getters turn them into Chime SDK objects on demand.
 * meetingResponse and attendeeResponse are rebuilt from the stored fields on each read, so changes
 * to broadcast or the ids show in the next read. isEmpty depends on externalId, which
 * attendeeResponse passes to the SDK as the attendee id.
 */
package com.syrino.android.features.live.data

import com.amazonaws.services.chime.sdk.meetings.session.Attendee
import com.amazonaws.services.chime.sdk.meetings.session.CreateAttendeeResponse
import com.amazonaws.services.chime.sdk.meetings.session.CreateMeetingResponse
import com.amazonaws.services.chime.sdk.meetings.session.Meeting
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * The current user's seat in a live broadcast, as the server answers a join: the attendee and
 * the Chime meeting it belongs to, from which the SDK's meeting and attendee responses are built.
 */
class ChimeMeetingData : JsonData()
{
    /**
     * The server-side attendee id; neither SDK response uses it.
     */
    @SerializedName("id")                 @JvmField var attendeeId: Long = -1L
    @SerializedName("external_id")        @JvmField var externalId: String = ""
    @SerializedName("external_user_id")   @JvmField var externalUserId: String = ""
    @SerializedName("join_token")         @JvmField var joinToken: String = ""
    @SerializedName("role")               @JvmField var role: LiveBroadcastRole? = null
    @SerializedName("live_broadcast")     @JvmField var broadcast: LiveBroadcastData = LiveBroadcastData()

    /**
     * A null role, left when the key is absent, makes this false.
     */
    val isSpeaker: Boolean
        get() = role == LiveBroadcastRole.SPEAKER

    /**
     * The broadcast's numeric id, as text, becomes the external meeting id, and its externalId
     * becomes the SDK meetingId; media placement and region come from its chimeSdkData.
     */
    val meetingResponse: CreateMeetingResponse
        get() = CreateMeetingResponse(
            Meeting(
                externalMeetingId = broadcast.id.toString(),
                mediaPlacement = broadcast.chimeSdkData.mediaPlacement,
                mediaRegion = broadcast.chimeSdkData.mediaRegion,
                meetingId = broadcast.externalId
            )
        )

    val attendeeResponse: CreateAttendeeResponse
        get() = CreateAttendeeResponse(Attendee(externalId, externalUserId, joinToken))

    /**
     * isBlank also treats an id of only whitespace as empty.
     */
    override fun isEmpty() = externalId.isBlank()
}
