package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when a space's conversation is shown (true) or left (false).
 */
data class FlexSpaceConversationVisibilityChangedEvent(val isVisible: Boolean) : Event
