/*
 * Delivers "invite_request_updated" payloads to the consumer given at construction. Once the app
 * is ready, the JSON is deserialized into InviteRequestUpdateData and passed on.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.presenters.utils.JsonConverter

class InviteRequestUpdateEvent(private val onUpdate: MNConsumer<InviteRequestUpdateData>) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(EVENT_INVITE_REQUEST_UPDATED)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    // Any other event name is ignored without parsing.
    if (eventName == EVENT_INVITE_REQUEST_UPDATED) {
      val data = JsonConverter.deserializeInviteRequestUpdate(json)
      onUpdate.accept(data)
    }
  }

  private companion object {
    const val EVENT_INVITE_REQUEST_UPDATED = "invite_request_updated"
  }
}
