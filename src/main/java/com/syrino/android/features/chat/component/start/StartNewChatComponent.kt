/*
 * Shows the "start new chat" component. BaseComponent inflates the layout named here, and the
 * binding reads views from that inflated root. Rendering styles the title; there is no model data
 * to fill in.
 */
package com.syrino.android.features.chat.component.start

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * COMPONENT: Start New Chat
 */
class StartNewChatComponent : BaseComponent<StartNewChatComponent, StartNewChatModel>
{
    /**
     * The delegate builds the binding from rootView, so it should only be read once the layout
     * exists, as in onRenderLayout.
     */
    val binding: ComponentStartNewChatBinding by AutoComponentViewBinding(this) { ComponentStartNewChatBinding.bind(rootView) }

    constructor(model: StartNewChatModel) : super(model)

    override fun getLayoutResource() = R.layout.component_start_new_chat
    override fun onInitializeLayout(view: View) {}
    override fun onRenderLayout()
    {
        // Sets the title's text style in code each time the component renders.
        binding.titleText.setTextAppearance(R.style.TextStyle3_White_Regular)
    }

    /**
     * Left empty because StartNewChatModel has no fields to show.
     */
    override fun onPopulateView()
    {

    }
}
