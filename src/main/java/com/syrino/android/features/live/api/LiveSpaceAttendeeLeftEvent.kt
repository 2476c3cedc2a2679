/*
 * LiveSpaceAttendeesEvent wrapping one LiveVideoAttendeeUpdateData; listeners tell it from the
 * joined event by type alone.
 */
package com.syrino.android.features.live.api

import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

data class LiveSpaceAttendeeLeftEvent(
    val attendee: LiveVideoAttendeeUpdateData,
) : LiveSpaceAttendeesEvent
