/*
 * Listens for the realtime checklist item update event, parses its JSON into
 * WelcomeChecklistItemUpdateData and passes it to the checklist of whichever network is current
 * when the event arrives.
 */
package com.syrino.android.features.welcomechecklist.presenters.network.pusher.events

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.presenters.utils.JsonConverter

class WelcomeChecklistActivityEvent : RealtimeEvent()
{
    override fun getEvents() = arrayOf("welcome_checklist_item_updated")

    override fun parseAndProcess(eventName: String, json: String)
    {
        // Any other event name is ignored.
        when(eventName)
        {
            "welcome_checklist_item_updated" ->
            {
                val data = JsonConverter.deserializeWelcomeChecklistItemUpdateData(json)
                Network.current().welcomeChecklist.updateFromRealtime(data)
            }
        }
    }
}
