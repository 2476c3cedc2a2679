/*
 * Reports watch progress of one video: its id, the percentage watched and the playhead position.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

class VideoProgressBody(
    @SerializedName("video_id")
    val videoId: Int,
    @SerializedName("percentage_watched")
    val percentageWatched: Int,
    @SerializedName("playhead_position")
    val playheadPosition: Int)
