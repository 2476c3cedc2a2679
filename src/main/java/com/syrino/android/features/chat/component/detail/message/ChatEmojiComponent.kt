/*
 * Shows a chat message as HTML text with an optional text shadow, inflating the emoji layout but
 * binding its views through the text-message binding class. Each populate reads the current
 * message model, and onRenderLayout attaches the long-press handler.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.listeners2.EmojiLongClickListener

@StabilityInferred(parameters = 0)
class ChatEmojiComponent(
    model: ChatMessageModel
) : BaseComponent<ChatEmojiComponent, ChatMessageModel>(model) {
    /**
     * Internal rather than private, so other code in the same module can reach the bound views.
     * The lambda binds to rootView.
     */
    internal val b by AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_chat_emoji

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        b.messageText.apply {
            setTextAsHtml(model.message.htmlText)
            toggleTextShadow(model.hasShadow)
        }
    }

    override fun onRenderLayout() {
        // The handler is given the whole component, not just the text view.
        b.messageText.setOnLongClickListener(EmojiLongClickListener(this))
    }
}
