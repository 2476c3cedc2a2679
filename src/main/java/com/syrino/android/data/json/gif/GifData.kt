/*
 * One GIF as parsed from the provider's JSON, with three width/height pairs for its default,
 * preview and original sizes, all 0 when missing. isEmpty looks only at originalUrl, so an entry
 * with an id and preview but no original URL counts as empty.
 */
package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One GIF of the GIF provider, in its original and preview sizes.
 */
class GifData : JsonData()
{
    @SerializedName("id")           @JvmField var id: String = DEFAULT_STRING
    @SerializedName("original_url") @JvmField var originalUrl: String = DEFAULT_STRING
    @SerializedName("preview_url")  @JvmField var previewUrl: String = DEFAULT_STRING
    @SerializedName("width")        @JvmField var width: Int = 0
    @SerializedName("height")       @JvmField var height: Int = 0
    @SerializedName("preview_width")   @JvmField var previewWidth: Int = 0
    @SerializedName("preview_height")  @JvmField var previewHeight: Int = 0
    @SerializedName("original_width")  @JvmField var originalWidth: Int = 0
    @SerializedName("original_height") @JvmField var originalHeight: Int = 0

    override fun isEmpty(): Boolean = originalUrl.isEmpty()
}
