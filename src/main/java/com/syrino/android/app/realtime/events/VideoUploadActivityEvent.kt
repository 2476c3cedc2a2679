package com.syrino.android.app.realtime.events

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Passes the end of a video's transcoding to the post that carries it.
 */
class VideoUploadActivityEvent : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(EVENT_TRANSCODING_FINISHED)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    Feed.realtimePostUpdate(JsonConverter.deserializeVideoTranscodingFinishedData(json))
  }

  private companion object {
    const val EVENT_TRANSCODING_FINISHED = "video_transcoding_finished"
  }
}
