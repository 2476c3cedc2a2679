package com.syrino.android.app.realtime.events

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Passes a captured video thumbnail to the feed cards that show that video.
 */
class VideoThumbnailActivityEvent : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(EVENT_THUMBNAIL_CAPTURED)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    Feed.realtimeAssetUpdate(JsonConverter.deserializeVideoThumbnailCapturedData(json))
  }

  private companion object {
    const val EVENT_THUMBNAIL_CAPTURED = "video_thumbnail_captured"
  }
}
