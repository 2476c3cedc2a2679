package com.syrino.android.data.json.webui.payloads

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Result the web calendar returns to the app: the event instance the user looked at.
 */
class ReturnToAppCalendarData : JsonData()
{
    @SerializedName("title")          @JvmField var title: String = DEFAULT_STRING
    @SerializedName("instance_index") @JvmField var instanceIndex: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = instanceIndex.isEmpty()
}
