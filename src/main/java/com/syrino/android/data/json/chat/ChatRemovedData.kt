package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Realtime notice that a chat message was removed.
 */
class ChatRemovedData : JsonData()
{
    @SerializedName("id") @JvmField var id: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
