/*
 * Sealed base for the private chat toggle events, itself an Event.
 */
package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

sealed class PrivateChatEvent : Event
