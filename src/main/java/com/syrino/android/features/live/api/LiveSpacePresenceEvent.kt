package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The participants list of a live space changed: items added, removed, refreshed or filtered.
 */
interface LiveSpacePresenceEvent : Event
