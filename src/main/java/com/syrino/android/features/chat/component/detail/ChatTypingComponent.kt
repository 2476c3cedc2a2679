/*
 * Renders the typing indicator by setting its text from ChatTypingModel.buildIndicatorText with
 * the view's context; the init and render steps do nothing.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ChatTypingComponent(model: ChatTypingModel) :
    BaseComponent<ChatTypingComponent, ChatTypingModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_chat_typing

    private val binding by AutoComponentViewBinding(this) { ComponentChatTypingBinding.bind(rootView) }

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
        // With no one typing, the model returns an empty string, so old text is cleared rather
        // than left on screen.
        binding.indicatorText.text = model.buildIndicatorText(viewContext)
    }

    override fun onRenderLayout()
    {

    }
}
