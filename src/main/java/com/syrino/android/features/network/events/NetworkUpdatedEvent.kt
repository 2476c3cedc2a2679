/*
 * Marker event posted on the event bus after a network refresh.
 */
package com.syrino.android.features.network.events

import com.syrino.android.app.events.Event

object NetworkUpdatedEvent : Event
