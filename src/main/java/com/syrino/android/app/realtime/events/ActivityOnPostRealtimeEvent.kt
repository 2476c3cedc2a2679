/*
 * Handles the "activity_on_post" realtime event. When the app is ready and realtime count updates
 * are enabled for the current network, it parses the payload and refreshes the matching post card.
 * It then broadcasts an ActivityOnPostEvent on the bus. If that post's card isn't in the feed,
 * nothing is updated or sent.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.features.content.posts.events.ActivityOnPostEvent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class ActivityOnPostRealtimeEvent(
  private val eventBus: Message.Bus<Event>,
  private val scope: CoroutineScope
) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(EVENT_NAME)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    // With the flag off the payload is not even parsed.
    if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.REALTIME_COUNT_UPDATES)) {
      return
    }

    val data = JsonConverter.deserializeInto(json, ActivityOnPostData::class.java)
    // An unparseable payload is logged and dropped, never thrown.
    if (data == null) {
      Timber.d("Failed to parse ActivityOnPostData from json: $json")
      return
    }

    Feed.getPostCard(data.postId)?.let {
      it.updateFromRealtime(data)
      // The card is already updated before the send is launched, so bus listeners find the new
      // data on it.
      scope.launch {
        eventBus.send(ActivityOnPostEvent(data))
      }
    }
  }

  private companion object {
    const val EVENT_NAME = "activity_on_post"
  }
}
