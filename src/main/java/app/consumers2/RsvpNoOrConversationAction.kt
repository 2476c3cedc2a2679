/*
 * Packs two actions into one serializable class whose constructor fixes the type. The RSVP
 * constructor sets type 0, which records NO in the shared response and passes the flag to the
 * update consumer. The conversation constructor sets type 1, which applies the flag as the
 * conversation's mute state with the given action.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.events.api.RsvpResponse
import java.io.Serializable
import kotlin.jvm.internal.Ref

class RsvpNoOrConversationAction : MNAction, Serializable {
  @JvmField val type: Int
  @JvmField val target: Serializable
  @JvmField val flag: Boolean
  @JvmField val action: Serializable

  constructor(conversation: Conversation, flag: Boolean, action: MNAction) {
    this.type = 1
    this.target = conversation
    this.flag = flag
    this.action = action
  }

  override fun runThrows() {
    // Only type 0 casts target and action to the RSVP pair. Any other value takes the conversation
    // branch.
    when(this.type) {
      0 -> {
        val finalResponse = this.target as Ref.ObjectRef<RsvpResponse>
        val updateRsvpAction = this.action as MNConsumer<Boolean>
        finalResponse.element = RsvpResponse.NO
        updateRsvpAction.accept(this.flag)
      }
      else -> Conversation.applyMuteState(this.target as Conversation, this.flag, this.action as MNAction)
    }
  }

  constructor(finalResponse: Ref.ObjectRef<RsvpResponse>, updateRsvpAction: MNConsumer<Boolean>, flag: Boolean) {
    this.type = 0
    this.target = finalResponse
    this.action = updateRsvpAction
    this.flag = flag
  }
}
