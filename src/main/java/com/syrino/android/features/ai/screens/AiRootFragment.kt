package com.syrino.android.features.ai.screens

class AiRootFragment : BaseAiFragment<AiRootFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Each button opens a new instance of its screen.
        setTitle("Hackathon Test Jig")

        addButton("Chat Completion") { Router.open(AiChatCompletionFragment()) }
        addButton("Chat Completion Items") { Router.open(AiChatCompletionItemsFragment()) }
        addButton("Chat Completion Yes/No") { Router.open(AiChatCompletionYesNoFragment()) }
    }

}
