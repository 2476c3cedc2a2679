/*
 * Draws a date separator row between chat items from a ChatSeparatorModel. Only onPopulateView
 * does any work: it formats the model's timestamp string as a medium smart date, applies the
 * shadow flag, and shows or hides the text.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.extensions.toSmartDateMedium
import com.syrino.android.extensions.visible
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ChatSeparatorComponent(model: ChatSeparatorModel) :
    BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_chat_separator

    private val binding by AutoComponentViewBinding(this) { ComponentChatSeparatorBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView()
    {
        binding.timestamp.apply {
            text = model.timestamp.toSmartDateMedium()
            toggleTextShadow(model.hasShadow)
            // The text is hidden rather than skipped, so the formatted date is still set when
            // hasTimestamp is false.
            visible(model.hasTimestamp)
        }
    }

    override fun onRenderLayout() {}
}
