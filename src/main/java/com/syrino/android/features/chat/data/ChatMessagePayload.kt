/*
 * Holds a chat message along with a flag that tells whether it is a new message.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData

data class ChatMessagePayload(
    val isNewMessage: Boolean,
    val message: ChatMessageData
)
