/*
 * Parses a video asset notice with its post, space, asset, thumbnail and count fields. The class
 * is open so VideoTranscodingFinishedData reuses the same fields and the same emptiness rule
 * unchanged.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Realtime notice that the server captured the thumbnail of an uploaded video.
 */
open class VideoThumbnailCapturedData : JsonData()
{
    @SerializedName("post_id")            @JvmField var postId: Long = DEFAULT_LONG
    @SerializedName("post_status")        @JvmField var postStatus: String = DEFAULT_STRING
    @SerializedName("space_id")           @JvmField var spaceId: Long = DEFAULT_LONG
    @SerializedName("space_type")         @JvmField var spaceType: String = DEFAULT_STRING
    @SerializedName("asset_id")           @JvmField var assetId: Long = DEFAULT_LONG
    @SerializedName("asset_status")       @JvmField var assetStatus: String = DEFAULT_STRING
    @SerializedName("external_asset_id")  @JvmField var externalAssetId: Long = DEFAULT_LONG
    @SerializedName("thumbnail_asset_id") @JvmField var thumbnailAssetId: Long = DEFAULT_LONG
    @SerializedName("thumbnail_url")      @JvmField var thumbnailUrl: String = DEFAULT_STRING
    /**
     * Both counts stay 0 when their key is absent.
     */
    @SerializedName("cheer_count")        @JvmField var cheerCount: Int = 0
    @SerializedName("comment_count")      @JvmField var commentCount: Int = 0

    /**
     * Empty only when both asset ids still hold DEFAULT_LONG; either one being set makes the
     * notice non-empty. Example: externalAssetId 42 with assetId unset is not empty.
     */
    override fun isEmpty(): Boolean = externalAssetId == DEFAULT_LONG && assetId == DEFAULT_LONG
}
