/*
 * Chooses the start- or stop-typing realtime event from the constructor flag and sends a
 * serialized typing body as its payload.
 */
package com.syrino.android.app.realtime.triggers

import com.syrino.android.app.realtime.RealtimeTrigger
import com.syrino.android.data.json.body.TypingEventBody
import com.syrino.android.presenters.utils.JsonConverter

class ChatTypingTrigger(
    private val isTyping: Boolean,
) : RealtimeTrigger() {
    override val eventName: String get() {
        return if (isTyping) TYPING_URL else STOP_TYPING_URL
    }

    /**
     * The payload is built the same way for start and stop; only eventName tells them apart.
     */
    override fun serializePayload(): String {
        return JsonConverter.serializeTypingData(TypingEventBody.create())
    }

    companion object {
        private const val TYPING_URL = "client-user_start_typing"
        private const val STOP_TYPING_URL = "client-user_stop_typing"
    }
}
