/*
 * Holds a ready private-chat event and, when send is called, pushes it onto the bus owned by the
 * toggle event.
 */
package app.chat

import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.realtime.PrivateChatToggleEvent

class PrivateChatToggleSender(
    val toggleEvent: PrivateChatToggleEvent, val chatEvent: PrivateChatEvent
) {
    suspend fun send() {
        toggleEvent.eventBus.send(chatEvent)
    }
}
