package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when the collections of the network have been put in a new order.
 * positionMap maps a collection id to its new position.
 */
data class FlexSpaceCollectionsReorganized(val positionMap: Map<Long, Int>) : Event
