/*
 * Gson-mapped comment or reply, holding its author, text, optional image, link, embedded link,
 * attached files and a preview of its latest replies. A comment with a negative id counts as
 * empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kotlin.jvm.JvmField

class CommentData : JsonData()
{
    @JvmField @SerializedName("cheer_count") var cheerCount = 0
    @JvmField @SerializedName("reply_count") var replyCount = 0
    @JvmField @SerializedName("id") var id = -1L
    @JvmField @SerializedName("post_id") var postId = -1L
    @JvmField @SerializedName("reply_to_id") var replyToId = -1L
    @JvmField @SerializedName("user") var user = MemberData()
    @JvmField @SerializedName("created_at") var createdAt = ""
    @JvmField @SerializedName("latest_replies") var latestReplies: List<CommentData> = ArrayList()
    @JvmField @SerializedName("text") var text = ""
    @JvmField @SerializedName("image_url") var imageUrl: String = ""
    @SerializedName("image_id") var imageId: Long = -1L
    @JvmField @SerializedName("link") var link: String = ""
    @JvmField @SerializedName("embedded_link") var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()
    @JvmField @SerializedName("files") var files: List<AssetData> = ArrayList()

    override fun isEmpty() = id < 0L
    /**
     * Only the exact -1 default means top level; a replyToId of 0, or any other value including
     * other negatives, counts as having a parent.
     */
    fun hasParent() = replyToId != -1L

    fun isFromCurrentUser(): Boolean = user.isCurrentUser()
}
