package com.syrino.android.app.events

import com.syrino.android.app.messages.BaseMessageBus

/**
 * The app-wide bus that carries [Event]s to their subscribers.
 */
class EventBus : BaseMessageBus<Event>()
