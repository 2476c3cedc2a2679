/*
 * Subscribes one LiveSpace to the attendee joined and attendee left events. Each payload is parsed
 * by JsonConverter and passed, together with the event name, to that space's updateFromRealtime.
 */
package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Attendees joining and leaving a live space: each update is applied to that space.
 */
class LiveAttendeeGeneralActivityEvent(private val liveSpace: LiveSpace) : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf(EVENT_ATTENDEE_JOINED, EVENT_ATTENDEE_LEFT)

    override fun parseAndProcess(eventName: String, json: String) {
        // The parsed data goes to the space as it is, with no isEmpty check here, unlike
        // GlobalLiveActivityEvent.
        liveSpace.updateFromRealtime(eventName, JsonConverter.deserializeLiveVideoAttendeeUpdateData(json))
    }

    private companion object {
        const val EVENT_ATTENDEE_JOINED = "attendee_joined"
        const val EVENT_ATTENDEE_LEFT = "attendee_left"
    }
}
