package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.OwnableSpace
import kotlin.jvm.JvmField

/**
 * Realtime notice that a post of a feed was created, changed or removed.
 */
class FeedUpdateData : JsonData()
{
    @SerializedName("post_id")            @JvmField var postId: Long = DEFAULT_LONG
    @SerializedName("post_type")          @JvmField var postType: String = DEFAULT_STRING
    @SerializedName("status")             @JvmField var status: String = DEFAULT_STRING
    @SerializedName("creator_id")         @JvmField var creatorId: Long = DEFAULT_LONG
    @SerializedName("space_id")           @JvmField var spaceId: Long = DEFAULT_LONG
    @SerializedName("space_type")         @JvmField var spaceType: String = DEFAULT_STRING
    @SerializedName("external_asset_id")  @JvmField var externalAssetId: Long = DEFAULT_LONG
    @SerializedName("last_seen_feed_ids") @JvmField var lastSeenFeedIds: List<String> = emptyList()

    override fun isEmpty(): Boolean = postId == DEFAULT_LONG && spaceId == DEFAULT_LONG

    /**
     * A feed_seen notice: the space's feed takes over the seen feed ids it carries.
     */
    fun processStreamUpdate(space: OwnableSpace)
    {
        space.feedFeature.updateRemoteLastSeen(this)
    }
}
