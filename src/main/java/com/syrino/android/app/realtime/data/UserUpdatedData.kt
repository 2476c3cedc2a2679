/*
 * Holds one user-updated payload as Gson fills it from JSON. isEmpty tells the handler whether the
 * payload carries anything to apply.
 */
package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.features.events.api.RsvpResponse

/**
 * Realtime "user updated" payload. A null list means that part did not change; hasOverflow means
 * the payload was too large to carry and the user must be fetched again.
 */
class UserUpdatedData : JsonData()
{
    /**
     * When true, the lists below cannot be relied on and the user has to be fetched again.
     */
    @JvmField @SerializedName("has_overflow") var hasOverflow: Boolean = false
    /**
     * Each list starts as null so that a missing key stays distinct from an empty list sent by the
     * server.
     */
    @JvmField @SerializedName("muted_space_conversation_ids") var mutedSpaceConversationIds: List<Long>? = null
    @JvmField @SerializedName("notification_disabled_space_ids") var notificationDisabledSpaceIds: List<Long>? = null
    @JvmField @SerializedName("commented_post_ids") var commentedPostIds: List<Long>? = null
    @JvmField @SerializedName("cheered_post_ids") var cheeredPostIds: List<Long>? = null
    @JvmField @SerializedName("replied_comment_ids") var repliedCommentIds: List<Long>? = null
    @JvmField @SerializedName("cheered_comment_ids") var cheeredCommentIds: List<Long>? = null
    /**
     * Unlike the id lists around it, this one holds UserPollData entries, not plain ids.
     */
    @JvmField @SerializedName("answered_post_ids") var answeredPostIds: List<UserPollData>? = null
    /**
     * RSVP answers keyed by event id.
     */
    @JvmField @SerializedName("rsvps_by_event_ids") var rsvpsByEventIds: Map<Long, RsvpResponse>? = null
    /**
     * RSVP answers keyed by event instance id, which is a string here and not a Long.
     */
    @JvmField @SerializedName("rsvps_by_instance_ids") var rsvpsByInstanceIds: Map<String, RsvpResponse>? = null

    /**
     * Empty only when there is no overflow and every list and map is null. An empty collection
     * still counts as content, so cheeredPostIds = [] makes isEmpty false.
     */
    override fun isEmpty() = !hasOverflow && commentedPostIds == null && cheeredPostIds == null &&
        repliedCommentIds == null && cheeredCommentIds == null && answeredPostIds == null &&
        rsvpsByEventIds == null && rsvpsByInstanceIds == null &&
        mutedSpaceConversationIds == null && notificationDisabledSpaceIds == null
}
