/*
 * Outgoing client event: subclasses supply its name and serialized payload.
 */
package com.syrino.android.app.realtime

abstract class RealtimeTrigger {
    abstract val eventName: String
    abstract fun serializePayload(): String
}
