/*
 * Menu screen for the AI test screens, with one button per screen. Each tap creates a fresh
 * fragment instance and hands it to FragmentNavigator to display.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.navigation.FragmentNavigator

class AiRootFragment : BaseAiFragment<AiRootFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle("Hackathon Test Jig")

        addButton("Chat Completion") { FragmentNavigator.showFragment(AiChatCompletionFragment()) }
        addButton("Chat Completion Items") { FragmentNavigator.showFragment(AiChatCompletionItemsFragment()) }
        addButton("Chat Completion Yes/No") { FragmentNavigator.showFragment(AiChatCompletionYesNoFragment()) }
    }

}
