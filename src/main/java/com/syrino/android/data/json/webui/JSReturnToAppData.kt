package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A web page's request to leave it: either forward to a deep link, or back with a result payload
 * (or with nothing).
 */
class JSReturnToAppData : JsonData()
{
    @SerializedName("link") @JvmField var link: String? = null
    @SerializedName("data") @JvmField var data: JsonElement? = null

    val isLink: Boolean
        get() = !link.isNullOrBlank()

    val isData: Boolean
        get() = data != null && !data!!.isJsonNull

    fun asLink(): String = link.orEmpty()

    fun asDataJson(): String = data?.toString().orEmpty()

    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    override fun isEmpty(): Boolean = !isLink && !isData
}
