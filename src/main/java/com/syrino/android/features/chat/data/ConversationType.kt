/*
 * Types of conversation. With Gson, each value is read and written as its SerializedName string
 * instead of the constant's name.
 */
package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName

enum class ConversationType {
    /**
     * JSON "Pair" maps to PRIVATE.
     */
    @SerializedName("Pair") PRIVATE,
    @SerializedName("FlexSpace") FLEX_SPACE,
    @SerializedName("LiveSpace") LIVE_SPACE
}
