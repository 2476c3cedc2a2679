package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * Global live spaces of the network were refreshed or updated.
 */
interface GlobalLiveSpacesEvent : Event
