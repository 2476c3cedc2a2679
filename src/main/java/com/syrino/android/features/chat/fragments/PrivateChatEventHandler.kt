/*
 * Reacts to private-chat events for a pair conversation screen: a member toggle updates that
 * user's private-chat flag on the conversation, then every event, whatever its kind, refreshes
 * composer visibility.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent

class PrivateChatEventHandler(
    private val fragment: PairConversationDetailFragment
) : (PrivateChatEvent) -> Unit {
    override fun invoke(event: PrivateChatEvent) {
        if (event is ToggleMemberPrivateChatEvent) {
            fragment.conversation.updatePrivateChatUserFlag(
                event.userId,
                event.memberPrivateChatEnabled
            )
        }

        fragment.updateComposerVisibility()
    }
}
