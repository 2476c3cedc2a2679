package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Realtime notice that private chat, or the members' own control of it, was switched on or off
 * for a network or for one member (userId).
 */
class PrivateChatUpdateData : JsonData()
{
    @SerializedName("private_chat")                    @JvmField var privateChat: Boolean = false
    @SerializedName("individual_private_chat_control") @JvmField var individualPrivateChatControl: Boolean = false
    @SerializedName("user_id")                         @JvmField var userId: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = false
}
