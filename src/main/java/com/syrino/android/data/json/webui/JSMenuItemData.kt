package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One item of a menu a web page asks the app to show.
 */
class JSMenuItemData : JsonData()
{
    @SerializedName("id")    @JvmField var id: String = DEFAULT_STRING
    @SerializedName("text")  @JvmField var text: String = DEFAULT_STRING
    @SerializedName("value") @JvmField var value: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = text.isEmpty()
}
