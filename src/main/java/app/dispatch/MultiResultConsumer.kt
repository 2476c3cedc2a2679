/*
 * Routes one incoming value to a wrapped callback, with the handling chosen by the integer kind
 * fixed at construction. Each branch first casts the value to the type its kind expects, so a
 * wrongly typed value fails with ClassCastException before the callback runs. Error kinds go
 * through ConsumerUtil.acceptChecked, and two UI-event kinds go through MNCallback.safeInvoke.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable

/** Consumer that forwards its value to [callback] in the way selected by [kind]. */
class MultiResultConsumer(
    val kind: Int,
    val callback: MNConsumer<Any>,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(obj: Any) {
        when (kind) {
            // The value must be a Throwable, but it is not forwarded; the callback receives an
            // empty MNOptional instead.
            0 -> {
                val error = obj as Throwable
                callback.accept(MNOptional<Any>(null))
            }
            1 -> {
                val textData = obj as AiChatTextData
                callback.accept(textData.text)
            }
            2 -> {
                val data = obj as ConversationData
                // The conversation is registered before the callback receives it.
                val conversation = Conversation.create(data)
                Conversations.registerConversation(conversation)
                callback.accept(conversation)
            }
            3 -> {
                val error = obj as CommandError
                // The error is passed as both the checked value and the delivered value. Since
                // acceptThrows takes a non-null Any, only a null callback can trigger the
                // NullPointerException here.
                ConsumerUtil.acceptChecked(this.callback, "\$onError", error, "it", error)
            }
            4 -> {
                val clickedContent = obj as LegacyButtonComponent
                MNCallback.safeInvoke(this.callback, clickedContent)
            }
            5 -> {
                val error = obj as CommandError
                // Same as kind 3; only the names used in the NullPointerException messages differ.
                ConsumerUtil.acceptChecked(this.callback, "\$onFailure", error, "error", error)
            }
            else -> {
                // Any kind outside 0 to 5, including negative values, ends up here.
                val clickedContent = obj as IconGutterModel
                MNCallback.safeInvoke(this.callback, clickedContent)
            }
        }
    }
}
