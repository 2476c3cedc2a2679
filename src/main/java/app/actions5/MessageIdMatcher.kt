/*
 * Tests whether a chat message's id equals the messageId fixed at construction.
 */
package app.actions5

import com.syrino.android.data.json.chat.ChatMessageData

class MessageIdMatcher(
  val messageId: Long
) : Function1<ChatMessageData, Boolean> {

  override fun invoke(data: ChatMessageData): Boolean {
    return data.id == messageId
  }

}
