/*
 * Parses watch progress for one video: tracking id, post id, position in seconds and percentage
 * watched. It is empty only while videoTrackingId still holds DEFAULT_INT, whatever the other
 * fields hold.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * How far the user watched one video.
 */
class VideoProgressData : JsonData()
{
    @SerializedName("video_tracking_id")  @JvmField var videoTrackingId: Int = DEFAULT_INT
    @SerializedName("post_id")            @JvmField var postId: Long = DEFAULT_LONG
    @SerializedName("position_seconds")   @JvmField var positionSeconds: Int = 0
    @SerializedName("percentage_watched") @JvmField var percentageWatched: Int = 0

    override fun isEmpty(): Boolean = videoTrackingId == DEFAULT_INT
}
