package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One page of GIF search results and the cursor of the next page.
 */
class TenorGifData : JsonData()
{
    @SerializedName("results") @JvmField var items: List<GifData> = emptyList()
    @SerializedName("next")    @JvmField var nextPage: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = items.isEmpty()
}
