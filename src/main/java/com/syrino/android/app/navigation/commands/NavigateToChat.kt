/*
 * Describes a request to open a conversation, carrying callbacks for the NavigationCommand base
 * and tagged as both a flex-space and a network navigation command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType

class NavigateToChat(
    val conversation: Conversation,
    val refreshConversation: Boolean = false,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand, NetworkNavigationCommand
{
    // True only when the conversation's type is FLEX_SPACE; any other type returns false.
    override fun shouldBeHandledByMainTab() = conversation.type == ConversationType.FLEX_SPACE
}
