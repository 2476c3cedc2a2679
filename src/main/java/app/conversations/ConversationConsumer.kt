/*
 * Adapts one incoming value for the wrapped callback according to kind. Kind 0 logs a CommandError
 * and forwards it, kind 1 builds and registers a Conversation from ConversationData before
 * forwarding it, and any other kind forwards the value as a TextGutterModel. A payload that does
 * not match its kind fails the cast.
 */
package app.conversations

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import timber.log.Timber
import java.io.Serializable

class ConversationConsumer(val kind: Int, val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(`object`: Any?) {
        when (kind) {
            0 -> {
                val error = `object` as CommandError
                Timber.e("Could not perform Live Space presence fetch: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }
            1 -> {
                val conversation = Conversation.create(`object` as ConversationData)
                // Registration comes first, so Conversations already knows the conversation when
                // the callback receives it.
                Conversations.registerConversation(conversation)
                callback.accept(conversation)
            }
            else -> MNCallback.safeInvoke(callback, `object` as TextGutterModel)
        }
    }
}
