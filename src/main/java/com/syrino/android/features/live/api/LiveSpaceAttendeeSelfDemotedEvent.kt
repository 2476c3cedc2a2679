/*
 * Payload-free LiveSpaceAttendeesEvent singleton; unlike the promoted and demoted events, it
 * carries no attendee id.
 */
package com.syrino.android.features.live.api

object LiveSpaceAttendeeSelfDemotedEvent : LiveSpaceAttendeesEvent
