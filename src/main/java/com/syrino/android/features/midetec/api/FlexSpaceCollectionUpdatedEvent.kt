package com.syrino.android.features.midetec.api

/**
 * Sent when a collection has been updated.
 */
data class FlexSpaceCollectionUpdatedEvent(val collection: FlexSpaceCollection) : FlexSpaceCollectionEvent
