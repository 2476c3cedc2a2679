package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * An attendee of a live space joined, left, or was promoted or demoted.
 */
interface LiveSpaceAttendeesEvent : Event
