/*
 * Shows a chat message as HTML text with an optional shadow, and handles two kinds of input. Taps
 * on links inside the text go to a consumer that is set during populate. Long presses go to a
 * listener that is attached in onRenderLayout.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.listeners2.SwitchedConsumer
import app.listeners2.TextLongClickListener

@StabilityInferred(parameters = 0)
class ChatTextComponent(
    model: ChatMessageModel
) : BaseComponent<ChatTextComponent, ChatMessageModel>(model) {
    /**
     * Internal rather than private, so other code in the same module can read the bound text view.
     */
    internal val b by AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_chat_text

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        b.messageText.apply {
            setTextAsHtml(model.message.htmlText)
            toggleTextShadow(model.hasShadow)
            // The link consumer is set here, together with the text, so it is reattached every
            // time the view is populated.
            setOnLinkClickedListener(SwitchedConsumer(this@ChatTextComponent, 0))
        }
    }

    override fun onRenderLayout() {
        // Long presses on the text view are passed, along with this component, to
        // TextLongClickListener.
        b.messageText.setOnLongClickListener(TextLongClickListener(this))
    }
}
