/*
 * Event carrying whether private chat is enabled, as a PrivateChatEvent.
 */
package com.syrino.android.features.chat.api.events

class TogglePrivateChatEvent(
        val privateChatEnabled: Boolean
) : PrivateChatEvent()
