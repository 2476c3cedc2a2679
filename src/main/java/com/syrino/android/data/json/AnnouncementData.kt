/*
 * Gson-mapped announcement, which counts as empty while its id holds the default.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A message a host sends to members, optionally about a post.
 */
class AnnouncementData : JsonData()
{
    @SerializedName("id")         @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("text")       @JvmField var text: String = DEFAULT_STRING
    @SerializedName("created_at") @JvmField var createdAt: String = DEFAULT_STRING
    /**
     * Nested objects start as default instances, so an absent creator or post reads as an empty
     * model rather than null.
     */
    @SerializedName("creator")    @JvmField var creator: MemberData = MemberData()
    @SerializedName("post")       @JvmField var postData: PostData = PostData()

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
