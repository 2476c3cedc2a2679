package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The identity of a bundle (a set of products sold together through plans).
 */
open class BundleTinyData : JsonData()
{
    @SerializedName("id")          @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("name")        @JvmField var name: String = DEFAULT_STRING
    @SerializedName("avatar_urls") @JvmField var avatarUrls: List<String> = emptyList()

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
