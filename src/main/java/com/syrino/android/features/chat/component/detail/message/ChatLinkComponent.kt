/*
 * Displays a chat message as its link string with an optional text shadow. The text is set on each
 * populate from the current model, and a click listener is attached to the link view in
 * onRenderLayout.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.listeners2.ChatClickListener

@StabilityInferred(parameters = 0)
class ChatLinkComponent(
    model: ChatMessageModel
) : BaseComponent<ChatLinkComponent, ChatMessageModel>(model) {
    private val b by AutoComponentViewBinding(this) { ComponentChatLinkBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_chat_link

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        b.messageLink.apply {
            // The link string is shown as plain text, unlike the HTML rendering used for text and
            // emoji messages.
            text = model.message.link
            toggleTextShadow(model.hasShadow)
        }
    }

    override fun onRenderLayout() {
        // The listener takes this component and a 0 argument. It is registered on the link view,
        // not the root view.
        b.messageLink.setOnClickListener(ChatClickListener(this, 0))
    }
}
