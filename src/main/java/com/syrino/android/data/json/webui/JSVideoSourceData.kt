/*
 * Gson model of a web page's video request.
 */
package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A video a web page embeds and asks the app to play.
 */
class JSVideoSourceData : JsonData()
{
    /**
     * A payload without a type reads as "unsupported".
     */
    @SerializedName("type")              @JvmField var type: String = "unsupported"
    @SerializedName("url")               @JvmField var url: String = DEFAULT_STRING
    @SerializedName("external_asset_id") @JvmField var externalAssetId: Long = DEFAULT_LONG
    @SerializedName("video_id")          @JvmField var videoTrackingId: Int = DEFAULT_INT

    /**
     * Either source is enough: a url of "" together with asset id 42 is not empty.
     */
    override fun isEmpty(): Boolean = url.isEmpty() && externalAssetId == DEFAULT_LONG
}
