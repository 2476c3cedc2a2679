/*
 * A second payload-free GlobalLiveSpacesEvent singleton; listeners can tell it apart only by type.
 */
package com.syrino.android.features.live.api

object GlobalLiveSpacesUpdatedEvent : GlobalLiveSpacesEvent
