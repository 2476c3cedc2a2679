/*
 * When run, archives the stored conversation. It passes the navigator's shared subscription
 * handler and a MuteConversationAction built from the same conversation and notify flag.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

class ConversationArchiveAction(
    @JvmField val data: Conversation,
    @JvmField val notifyOnArchive: Boolean
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        data.archive(
                FragmentNavigator.subscriptionHandler,
                MuteConversationAction(data, notifyOnArchive)
        )
    }

}
