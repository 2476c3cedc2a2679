package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime "activity_on_post" payload: the post's new cheer and comment counts.
 */
class ActivityOnPostData : JsonData()
{
    @JvmField @SerializedName("post_id") var postId: Long = DEFAULT_LONG
    @JvmField @SerializedName("cheer_count") var cheerCount: Int = 0
    @JvmField @SerializedName("comment_count") var commentCount: Int = 0

    override fun isEmpty() = postId == DEFAULT_LONG
}
