/*
 * Gson fills each field from its JSON key, and the defaults stand when a key is absent. isEmpty
 * treats a record without space_id as empty. updateIndicators copies every field except spaceId
 * into the stored Indicators.
 */
package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The activity indicators of one space as the network's indicators list returns them.
 */
class IndicatorData : JsonData()
{
    @JvmField @SerializedName("space_id") var spaceId: Long = DEFAULT_LONG
    @JvmField @SerializedName("last_seen_feed_ids") var lastSeenFeedIds: List<String> = listOf()
    @JvmField @SerializedName("top_feed_ids") var topFeedIds: List<String> = listOf()
    @JvmField @SerializedName("has_new_events") var hasNewEvents: Boolean = false
    @JvmField @SerializedName("has_new_coursework") var hasNewCoursework: Boolean = false
    @JvmField @SerializedName("unread_message_count") var unreadMessageCount: Int = 0

    override fun isEmpty() = spaceId == DEFAULT_LONG
}
