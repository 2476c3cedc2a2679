/*
 * Extends space data with live state parsed from JSON: recording and transmitting flags, counts,
 * streaming URL, aspect ratio, parent tag and viewers. The -1 defaults stay when the JSON omits
 * those keys, whereas hostCount defaults to 1.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.space.SpaceData
import java.util.ArrayList
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

open class LiveSpaceData : SpaceData()
{
    @SerializedName("is_recording")
    @JvmField
    var isRecording: Boolean = false

    @SerializedName("is_transmitting")
    @JvmField
    var isTransmitting: Boolean = false

    @SerializedName("member_count")
    @JvmField
    var memberCount: Int = -1

    @SerializedName("host_count")
    @JvmField
    var hostCount: Int = 1

    @SerializedName("streaming_url")
    @JvmField
    var url: String = ""

    @SerializedName("aspect_ratio")
    @JvmField
    var aspectRatio: Float = -1f

    @SerializedName("parent_tag")
    @JvmField
    var parentTag: TagData = TagData()

    /**
     * Defaults to an empty mutable ArrayList, though exposed as a read-only List.
     */
    @SerializedName("viewers")
    @JvmField
    var viewers: List<PersonThinData> = ArrayList()

    @SerializedName("channel_name") @JvmField var channelName = ""
    @SerializedName("remaining_invites_count") @JvmField var remainingInvitesCount: Int = -1

    companion object
    {
        // Factory that sets only the name; every other field keeps its default.
        @JvmStatic
        fun create(titleText: String = ""): LiveSpaceData
        {
            val data = LiveSpaceData()
            data.name = titleText
            return data
        }
    }
}
