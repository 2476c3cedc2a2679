package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * An event about a change to one flex space collection.
 */
interface FlexSpaceCollectionEvent : Event
