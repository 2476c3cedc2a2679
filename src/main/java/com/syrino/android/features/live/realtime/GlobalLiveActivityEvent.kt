package com.syrino.android.features.live.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.RxUtil

/**
 * Live videos starting and ending in the network: a started one is fetched and added to the
 * network's online live spaces, an ended one is taken out of them.
 */
class GlobalLiveActivityEvent : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf(EVENT_LIVE_STARTED, EVENT_LIVE_ENDED)

    override fun parseAndProcess(eventName: String, json: String) {
        val data = JsonConverter.deserializeLiveVideoUpdateData(json)
        if (data.isEmpty()) return
        val onlineLiveSpaces = Network.current().onlineLiveSpaces
        if (eventName == EVENT_LIVE_STARTED) {
            LiveSpace.forceFetch(null, data.liveSpaceId, MNConsumer { onlineLiveSpaces.dynamicAdd(it) }, RxUtil.getEmptyConsumer())
        } else {
            onlineLiveSpaces.dynamicRemove(data.liveSpaceId)
        }
    }

    private companion object {
        const val EVENT_LIVE_STARTED = "live_video_started"
        const val EVENT_LIVE_ENDED = "live_video_ended"
    }
}
