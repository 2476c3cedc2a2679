/*
 * Turns a remove_message realtime event into ChatRemovedData and hands it to the consumer on the
 * UI thread, dropping it while the application is not ready.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.presenters.utils.JsonConverter

class ChatRemovedEvent(
    private val handler: MNConsumer<ChatRemovedData>
) : RealtimeEvent() {

    override fun getEvents(): Array<String> {
        return arrayOf("remove_message")
    }

    override fun parseAndProcess(eventName: String, json: String) {
        // Events arriving before the application is ready are discarded, not queued for later.
        if (!isApplicationReady()) return

        val data = JsonConverter.deserializeMessageRemovedData(json)
        AppUtil.runOnUiThread { MNCallback.safeInvoke(handler, data) }
    }
}
