/*
 * LiveSpaceAttendeesEvent carrying a demoter string and an attendee id; two instances are equal
 * when both fields match.
 */
package com.syrino.android.features.live.api

data class LiveSpaceAttendeeDemotedEvent(
    val demoter: String,
    val attendeeId: Long,
) : LiveSpaceAttendeesEvent
