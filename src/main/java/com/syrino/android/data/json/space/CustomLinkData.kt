/*
 * A named link of a network; isEmpty depends only on url, so a link with an id and name but no url
 * is empty.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class CustomLinkData : JsonData()
{
    @SerializedName("id")    @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("name")  @JvmField var name: String = DEFAULT_STRING
    @SerializedName("url")   @JvmField var url: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = url.isEmpty()
}
