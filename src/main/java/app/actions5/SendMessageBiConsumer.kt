/*
 * Sends a chat message for a conversation and picks one of two NetworkPresenter calls depending on
 * the conversation's kind and whether it is new. Both paths pass on the caller's error callback
 * unchanged. The success callback is wrapped together with the conversation first.
 */
package app.actions5

import app.dispatch.TaggedPairConsumer
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Holds the conversation, handler and body, so the callbacks given later to accept only decide
 * what happens on completion.
 */
class SendMessageBiConsumer(
    @JvmField val conversation: Conversation,
    @JvmField val handler: SubscriptionHandler,
    @JvmField val chatBody: ChatMessageBody
) : MNBiConsumer<MNAction, MNConsumer<CommandError>>, Serializable {

    override fun accept(successCallback: MNAction, errorCallback: MNConsumer<CommandError>) {
        // && binds tighter than ||. Example: a new group chat gives (true && false) || false =
        // false and takes the first-message path, while an existing group chat gives || true and
        // uses sendMessage.
        if (!conversation.isSingleUser && !conversation.isGroupChat || !conversation.isNew) {
            NetworkPresenter.sendMessage(
                handler,
                conversation.id,
                chatBody,
                TaggedPairConsumer(1, successCallback, conversation),
                errorCallback
            )
        } else {
            // first message of a new single-user or group chat
            LegacyAnalytics.sendGAEvent("user_content_interaction", "create_message", null)
            NetworkPresenter.sendFirstPairMessage(
                handler,
                chatBody,
                PairMessageSentCallback(0, conversation, successCallback),
                errorCallback
            )
        }
    }
}
