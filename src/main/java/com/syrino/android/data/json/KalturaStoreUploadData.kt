/*
 * Maps the result of storing a Kaltura upload: asset id, video URL and status; it stays empty
 * until an asset id above -1 is set.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class KalturaStoreUploadData : JsonData()
{
    @SerializedName("asset_id")
    @JvmField
    var assetId = DEFAULT_LONG

    @SerializedName("video_url")
    @JvmField
    var videoUrl = DEFAULT_STRING

    @SerializedName("status")
    @JvmField
    var status = DEFAULT_STRING

    override fun isEmpty() = assetId <= DEFAULT_LONG
}
