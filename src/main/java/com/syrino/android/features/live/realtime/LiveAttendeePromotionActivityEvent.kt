package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Attendees being promoted to, demoted from or rejected as speakers of a live space: each update
 * is applied to that space.
 */
class LiveAttendeePromotionActivityEvent(private val liveSpace: LiveSpace) : RealtimeEvent() {

    override fun getEvents(): Array<String> =
        arrayOf(EVENT_ATTENDEE_PROMOTED, EVENT_ATTENDEE_DEMOTED, EVENT_ATTENDEE_REJECTED)

    override fun parseAndProcess(eventName: String, json: String) {
        liveSpace.updateFromRealtime(eventName, JsonConverter.deserializeLiveVideoAttendeeUpdateData(json))
    }

    private companion object {
        const val EVENT_ATTENDEE_PROMOTED = "attendee_promoted"
        const val EVENT_ATTENDEE_DEMOTED = "attendee_demoted"
        const val EVENT_ATTENDEE_REJECTED = "attendee_rejected"
    }
}
