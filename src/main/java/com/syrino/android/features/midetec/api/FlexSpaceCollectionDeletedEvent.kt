/*
 * Event carrying the deleted collection, as a FlexSpaceCollectionEvent.
 */
package com.syrino.android.features.midetec.api

data class FlexSpaceCollectionDeletedEvent(val collection: FlexSpaceCollection) : FlexSpaceCollectionEvent
