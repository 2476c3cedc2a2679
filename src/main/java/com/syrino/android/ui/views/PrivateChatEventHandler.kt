/*
 * Handles private chat events for an AvatarView by copying a matching toggle event's flag onto the
 * avatar's person before refreshing the view.
 */
package com.syrino.android.ui.views

import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent

class PrivateChatEventHandler(
    val view: AvatarView,
) : Function1<PrivateChatEvent, Unit> {

    override fun invoke(event: PrivateChatEvent) {
        if (event is ToggleMemberPrivateChatEvent) {
            if (view.model.person.id == event.userId)
                view.model.person.enabledFeatures.privateChat = event.memberPrivateChatEnabled
        }
        // Runs for every event, including non-toggle events and toggles for other users.
        view.refreshData()
    }
}
