/*
 * Reports typing start and stop realtime events to a consumer as TypingEventData, delivered on the
 * UI thread once the application is ready.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.presenters.utils.JsonConverter

class ChatTypingEvent(private val handler: MNConsumer<TypingEventData>) : RealtimeEvent() {

    override fun getEvents(): Array<String> {
        return arrayOf(
            "client-user_start_typing",
            "client-user_stop_typing"
        )
    }

    override fun parseAndProcess(eventName: String, json: String) {
        if (!isApplicationReady()) return

        val typingEventData = JsonConverter.deserializeTypingData(json)
        // The event name, not the payload, decides isTyping: start_typing gives true and
        // stop_typing gives false, overwriting whatever the JSON deserialized into it.
        typingEventData.isTyping = (eventName == "client-user_start_typing")
        AppUtil.runOnUiThread { MNCallback.safeInvoke(handler, typingEventData) }
    }
}
