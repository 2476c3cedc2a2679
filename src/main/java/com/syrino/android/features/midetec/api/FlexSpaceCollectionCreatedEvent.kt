/*
 * Event carrying a newly created collection, as a FlexSpaceCollectionEvent.
 */
package com.syrino.android.features.midetec.api

data class FlexSpaceCollectionCreatedEvent(val collection: FlexSpaceCollection) : FlexSpaceCollectionEvent
