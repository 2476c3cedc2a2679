package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The post that follows the current one; empty when there is none.
 */
class MorePostsData : JsonData()
{
    @SerializedName("next") @JvmField var next: PostData = PostData()

    override fun isEmpty(): Boolean = next.isEmpty()
}
