/*
 * Holds one hashtag parsed by Gson under its serialized names. An interaction id or count of -1
 * means no value was set. A blank text makes the record count as empty.
 */
package com.syrino.android.features.hashtags.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class HashtagData : JsonData() {
    @SerializedName("is_followed") @JvmField var isFollowed = false
    @SerializedName("is_highlighted") @JvmField var isHighlighted = false
    @SerializedName("is_trending") @JvmField var isTrending = false
    @SerializedName("interaction_id") @JvmField var interactionId = -1L
    @SerializedName("text") @JvmField var text = ""
    @SerializedName("count") @JvmField var count = -1L

    override fun isEmpty() = text.isBlank()

    /**
     * Any interaction id of 0 or more marks the tag as suggested, and the default -1 does not.
     */
    fun isSuggested(): Boolean = interactionId > -1L
}
