/*
 * Flips the mute state of a chat conversation. If a Conversation object is present, it calls
 * toggleMute on that object. Otherwise it asks NetworkPresenter to update conversationId directly,
 * using the navigator's subscription handler.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

class ToggleConversationMuteAction(
    private val conversation: Conversation?,
    onSuccess: MutedChatToggleAction,
    private val conversationId: Long,
    private val muted: Boolean
) : MNAction,
    Serializable {
    private val onSuccess: MNAction = onSuccess

    override fun runThrows() {
        if (conversation != null) {
            conversation.toggleMute(MBApplication.mainActivity, onSuccess)
        } else {
            NetworkPresenter.updateMuteForConversation(FragmentNavigator.subscriptionHandler,
                conversationId,
                !muted,
                onSuccess,
                MuteChatErrorConsumer(muted))
        }
    }
}
