package app.net.http

import okhttp3.Call
import okhttp3.EventListener

/**
 * Hands out the same [EventListener] for every call.
 */
internal class ConstantEventListenerFactory(
    val listener: EventListener,
) : EventListener.Factory {
    /**
     * The call is ignored, so one listener instance receives the events of all calls.
     */
    override fun create(call: Call): EventListener {
        return listener
    }
}
