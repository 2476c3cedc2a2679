package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.OwnableSpaceData

/**
 * A space of a network (a "flex space") with the user's relation to it.
 */
class FlexSpaceData : OwnableSpaceData()
{
    @JvmField @SerializedName("collection_id") var collectionId: Long = DEFAULT_LONG
    @JvmField @SerializedName("position") var position: Int = DEFAULT_INT
    @JvmField @SerializedName("is_member") var isMember: Boolean = false
    @JvmField @SerializedName("is_host") var isHost: Boolean = false
    @JvmField @SerializedName("is_moderator") var isModerator: Boolean = false
    @JvmField @SerializedName("receive_notification") var receiveNotification: Boolean = true
    @JvmField @SerializedName("has_pending_invite") var hasPendingInvite: Boolean = false
    @JvmField @SerializedName("has_pending_invite_request") var hasPendingInviteRequest: Boolean = false
}
