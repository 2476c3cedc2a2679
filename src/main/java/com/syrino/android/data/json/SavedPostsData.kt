/*
 * Holds the saved post ids; the object counts as empty when that list has no entries.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class SavedPostsData : JsonData()
{
    @SerializedName("saved_post_ids") @JvmField var savedPostIds: List<Long> = emptyList()

    override fun isEmpty(): Boolean = savedPostIds.isEmpty()
}
