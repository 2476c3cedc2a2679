package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Video shown in a space or plan header instead of an image.
 */
class HeaderVideoData : JsonData()
{
    @SerializedName("type") @JvmField var type: String = DEFAULT_STRING
    @SerializedName("url")  @JvmField var url: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = url.isEmpty()
}
