package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

/**
 * Used as the success callback when blocking a user to remove a conversation and blacklist them
 */
class BlockConversationConsumer(val memberId: Long, val onSuccess: MNAction) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        // The conversation is removed first, then the member is blacklisted, and onSuccess runs
        // only after both local updates.
        Conversations.removeConversationWithMember(memberId)
        User.current().toggleMemberBlacklist(memberId, true)
        onSuccess.run()
    }
}
