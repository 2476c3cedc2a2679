package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Handles both new and edited messages with one consumer, distinguished by the payload flag.
 */
class ChatMessageEvent(
    private val messageHandler: MNConsumer<ChatMessagePayload>,
    private val onReconnectedHandler: MNAction,
) : RealtimeEvent() {
    override fun getEvents(): Array<String> {
        return arrayOf(
            "new_message",
            "updated_message"
        )
    }

    /**
     * Reconnection is forwarded so the handler can refetch whatever it missed while disconnected.
     */
    override fun onReconnected() {
        // Pusher reports the reconnect on its own thread; the handler refreshes the screen.
        AppUtil.runOnUiThread { onReconnectedHandler.run() }
    }

    override fun parseAndProcess(eventName: String, json: String) {
        // Any event name other than "new_message", including "updated_message", is treated as an
        // update to an existing message.
        val isNewMessage = eventName == "new_message"
        val data = JsonConverter.deserializeMessageData(json)
        // Pusher delivers on its own thread; the handler updates the screen, so it runs on the UI thread.
        AppUtil.runOnUiThread {
            MNCallback.safeInvoke(
                messageHandler,
                ChatMessagePayload(isNewMessage, data)
            )
        }
    }
}
