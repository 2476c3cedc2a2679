/*
 * Event carrying a collection id and a map from space id to position.
 */
package com.syrino.android.features.midetec.api

data class FlexSpaceCollectionReorganizedEvent(val collectionId: Long, val positionMap: Map<Long, Int>) : FlexSpaceCollectionEvent
