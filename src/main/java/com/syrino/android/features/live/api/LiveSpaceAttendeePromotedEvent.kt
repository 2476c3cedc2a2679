/*
 * LiveSpaceAttendeesEvent pairing a promoter string with an attendee id, compared field by field.
 */
package com.syrino.android.features.live.api

data class LiveSpaceAttendeePromotedEvent(
    val promoter: String,
    val attendeeId: Long,
) : LiveSpaceAttendeesEvent
