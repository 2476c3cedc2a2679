package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Text the server extracts hashtag suggestions from.
 */
class RequestHashtagsBody(
    @SerializedName("text")
    val text: String)
