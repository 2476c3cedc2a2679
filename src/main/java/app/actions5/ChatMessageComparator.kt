/*
 * Orders chat messages by createdAt and, when two timestamps are equal, by id, so messages with
 * the same time still get a fixed order.
 */
package app.actions5

import com.syrino.android.data.json.chat.ChatMessageData

object ChatMessageComparator : Function2<ChatMessageData, ChatMessageData, Int> {

  override fun invoke(message1: ChatMessageData, message2: ChatMessageData): Int {
    return if (message1.createdAt == message2.createdAt) message1.id.compareTo(message2.id)
    else message1.createdAt.compareTo(message2.createdAt)
  }
}
