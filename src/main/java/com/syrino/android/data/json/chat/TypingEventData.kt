package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonTinyData
import kotlin.jvm.JvmField

/**
 * Realtime notice that a chat member started or stopped typing. The payload names the user; the
 * start/stop state comes from the event name and is set after parsing.
 */
class TypingEventData : JsonData()
{
    @SerializedName("user") @JvmField var user: PersonTinyData = PersonTinyData()

    @Transient
    var isTyping: Boolean = false

    val typing: Boolean
        get() = isTyping

    override fun isEmpty(): Boolean = user.isEmpty()
}
