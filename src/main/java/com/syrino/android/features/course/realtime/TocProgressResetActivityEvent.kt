/*
 * Listens for the single realtime event name "toc_progress_reset" and parses each payload into a
 * TocProgressResetEvent. When parsing gives a non-null result, it sends a new event carrying the
 * same spaceId to the event bus, from a coroutine launched in the given scope.
 */
package com.syrino.android.features.course.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A realtime event class for Table of Contents progress reset events, which
 * are forwarded to the event bus as [TocProgressResetEvent]s.
 */
class TocProgressResetActivityEvent(private val eventBus: Message.Bus<Event>,
                                    private val scope: CoroutineScope)
    : RealtimeEvent()
{
    override fun getEvents(): Array<String>
    {
        return arrayOf("toc_progress_reset")
    }

    override fun parseAndProcess(eventName: String, json: String)
    {
        val event = JsonConverter.deserializeInto(
            json, TocProgressResetEvent::class.java
        )
        // A null parse result sends nothing.
        event?.let {
            scope.launch {
                eventBus.send(TocProgressResetEvent(it.spaceId))
            }
        }
    }
}
