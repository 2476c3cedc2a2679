/*
 * Applies private-chat setting changes pushed over the realtime channel to the shared Network and
 * User models, then rebroadcasts each change on the event bus. All three event names deserialize
 * the same JSON shape but read different fields from it. The model is updated synchronously on the
 * delivering thread before the bus send is launched in the given scope, so bus listeners see the
 * updated model.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrivateChatToggleEvent(
    internal val eventBus: Message.Bus<Event>,
    private val scope: CoroutineScope,
    private val network: Network,
    private val user: User
) : RealtimeEvent() {
    override fun getEvents(): Array<String> {
        return arrayOf(
            "update_network_private_chat",
            "update_members_private_chat_control",
            "update_member_private_chat"
        )
    }

    override fun parseAndProcess(eventName: String, json: String) {
        if(!isApplicationReady()) return

        // Event names outside the three subscribed ones match no branch and are ignored.
        when (eventName) {
            "update_network_private_chat" -> {
                val data = JsonConverter.deserializePrivateChatUpdatedData(json)
                network.togglePrivateChat(data.privateChat)
                val event = TogglePrivateChatEvent(data.privateChat)
                // The send is launched in the scope, so parseAndProcess returns without waiting
                // for it.
                scope.launch { eventBus.send(event) }
            }
            "update_members_private_chat_control" -> {
                val data = JsonConverter.deserializePrivateChatUpdatedData(json)
                network.toggleIndividualPrivateChatControl(data.individualPrivateChatControl)
                val event = ToggleIndividualPrivateChatControlEvent(data.individualPrivateChatControl)
                scope.launch { eventBus.send(event) }
            }
            "update_member_private_chat" -> {
                val data = JsonConverter.deserializePrivateChatUpdatedData(json)
                // The local user's own flag changes only when the payload's userId matches theirs;
                // the bus event is sent for every member either way.
                if (user.id == data.userId) {
                    user.togglePrivateChat(data.privateChat)
                }
                val event = ToggleMemberPrivateChatEvent(data.privateChat, data.userId)
                scope.launch { eventBus.send(event) }
            }
        }
    }
}
