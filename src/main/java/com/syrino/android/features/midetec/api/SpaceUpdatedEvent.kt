package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Space

/**
 * Sent when a space has been refreshed with new data.
 */
data class SpaceUpdatedEvent(val space: Space) : Event
