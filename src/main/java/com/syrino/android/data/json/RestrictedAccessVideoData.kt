/*
 * Parses a streaming URL and its MIME type; the object is empty when the URL is empty, even if a
 * MIME type was sent.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Where an access-controlled video streams from.
 */
class RestrictedAccessVideoData : JsonData()
{
    @SerializedName("streaming_url")       @JvmField var streamingUrl: String = DEFAULT_STRING
    @SerializedName("streaming_mime_type") @JvmField var streamingMimeType: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = streamingUrl.isEmpty()
}
