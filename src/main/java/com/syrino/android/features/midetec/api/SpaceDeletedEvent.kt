package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when a space has been deleted.
 */
data class SpaceDeletedEvent(val spaceId: Long) : Event
