package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A toast a web page asks the app to show, with its style type.
 */
class JSToastData : JsonData()
{
    @SerializedName("message") @JvmField var message: String = DEFAULT_STRING
    @SerializedName("type")    @JvmField var type: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = message.isEmpty()
}
