/*
 * Mutes the conversation through the navigator's subscription handler only when mute is true; with
 * false, running it does nothing, so it never unmutes.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

class MuteConversationAction(
        val conversation: Conversation,
        val mute: Boolean
): MNAction, Serializable {
    override fun runThrows() {
        if(mute) conversation.mute(FragmentNavigator.getSubscriptionHandler())
    }
}
