/*
 * Forwards "feed_update" realtime events to the feed. After the app-ready check, the JSON becomes
 * feed update data and is passed with the event name to Feed.realtimeFeedUpdate.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter

class FeedActivityEvent : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(PARAM_FEED_UPDATE)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return
    Feed.realtimeFeedUpdate(JsonConverter.deserializeFeedUpdateData(json), eventName)
  }

  private companion object {
    const val PARAM_FEED_UPDATE = "feed_update"
  }
}
