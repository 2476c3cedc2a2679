package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * Sent when the feature tabs of a space (a flex space or the network) have been put in a new order.
 */
data class OwnableSpaceFeaturesReorganizedEvent(val space: OwnableSpace) : Event
