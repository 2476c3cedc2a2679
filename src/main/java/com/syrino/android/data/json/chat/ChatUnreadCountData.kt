/*
 * Parsed realtime unread count of one conversation; isEmpty looks only at the conversation id, so
 * a payload with a count but no id is empty.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Realtime count of a conversation's unread messages.
 */
class ChatUnreadCountData : JsonData()
{
    @SerializedName("conversation_id")
    @JvmField var conversationId: Long = DEFAULT_LONG
    @SerializedName("unread_conversation_message_count")
    @JvmField var unreadConversationMessageCount: Int = 0

    override fun isEmpty(): Boolean = conversationId == DEFAULT_LONG
}
