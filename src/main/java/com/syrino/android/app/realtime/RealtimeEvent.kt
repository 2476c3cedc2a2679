/*
 * Base for channel listeners: subclasses name their Pusher events, parse each payload, and may
 * react to disconnects and reconnects.
 */
package com.syrino.android.app.realtime

import com.syrino.android.contexts.MBApplication

abstract class RealtimeEvent {
    abstract fun getEvents(): Array<String>
    val events: Array<String> @JvmName("eventsArray") get() = getEvents()

    abstract fun parseAndProcess(eventName: String, json: String)

    open fun onDisconnected() {}
    open fun onReconnected() {}

    fun isApplicationReady(): Boolean {
        return MBApplication.isResumed()
    }
}
