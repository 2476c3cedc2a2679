/*
 * Gson model of a space collection reached through a link, empty while its id holds the default;
 * its avatar list can hold any number of URLs and starts empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A collection of spaces that a link points to.
 */
class EmbeddedLinkSpaceCollectionData : JsonData()
{
    @SerializedName("id")   @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("name") @JvmField var name: String = DEFAULT_STRING
    @SerializedName("avatar_urls") @JvmField var avatarUrls: List<String> = emptyList()

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
