package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One notification switch of the user: its id, texts and whether it is on.
 */
class NotificationSettingsData : JsonData()
{
    @SerializedName("id")          @JvmField var id: String = DEFAULT_STRING
    @SerializedName("label")       @JvmField var label: String = DEFAULT_STRING
    @SerializedName("description") @JvmField var description: String = DEFAULT_STRING
    @SerializedName("value")       @JvmField var value: Boolean = false

    override fun isEmpty(): Boolean = id.isEmpty()
}
